/*
 * Drives the family feature through real activities against the BackendServer that FamilyTestBase
 * starts for each test. The first test walks the add-by-phone flow screen by screen, building each
 * next activity from the Intent the previous one started. It then switches the logged-in user with
 * login and checks the backend directly through InwiseOkHttpUtil URLs and get. The other tests
 * seed follow requests with server.follow and answer them from the rows of
 * ParentInvitationActivity's list.
 */
package com.belrirex.sleep.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrirex.sleep.R;
import com.belrirex.sleep.TestUtil;
import com.belrirex.sleep.activity.mine.AddParentActivity;
import com.belrirex.sleep.activity.mine.AddParentSecondActivity;
import com.belrirex.sleep.activity.mine.EditParentNameActivity;
import com.belrirex.sleep.activity.mine.MyParentActivity;
import com.belrirex.sleep.activity.mine.ParentInvitationActivity;
import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Follow by phone search, and answering follow requests.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowTest extends FamilyTestBase {

    /**
     * Unwraps dataObject, then content; if either key is missing, JSONException fails the test at
     * this point.
     */
    private JSONArray content(String url) throws Exception {
        return get(url).getJSONObject("dataObject").getJSONArray("content");
    }

    @Test
    public void followByPhoneSendsTheRequestWithItsMemo() throws Exception {
        // The activities and the Context-taking URL builders read what login stores, so it must
        // run before any screen is built.
        login(PHONE_A);
        MyParentActivity family = Robolectric.buildActivity(MyParentActivity.class).setup().get();
        click(family.findViewById(R.id.img_add));
        // The add icon opens a popup, so the account entry is looked up in the latest popup
        // window's content view.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lay_parentAccouts));
        // getNextStartedActivity hands over each started Intent only once, so the Intent is read
        // here and used straight away.
        final AddParentActivity add = Robolectric.buildActivity(AddParentActivity.class,
                shadowOf(family).getNextStartedActivity()).setup().get();
        EditText edit = add.findViewById(R.id.edit_parent_account);
        final View search = add.findViewById(R.id.lay_search);
        // Ten digits keep the search row hidden; the eleven-digit number below makes it show.
        edit.setText("1370000000");
        assertEquals(View.GONE, search.getVisibility());
        // a number nobody has
        edit.setText("13700000000");
        assertEquals(View.VISIBLE, search.getVisibility());
        click(search);
        // The search reply arrives asynchronously, so the test polls until the no-data row
        // appears.
        TestUtil.waitFor(() -> add.findViewById(R.id.lay_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, add.findViewById(R.id.lay_data).getVisibility());

        edit.setText(PHONE_B);
        click(search);
        TestUtil.waitFor(() -> add.findViewById(R.id.lay_data).getVisibility() == View.VISIBLE);
        assertEquals("小明", ((TextView) add.findViewById(R.id.tv_nickname)).getText().toString());
        // Tapping the found user's row starts the second step, which shows that user's phone.
        click(add.findViewById(R.id.lay_data));

        final AddParentSecondActivity second = Robolectric.buildActivity(AddParentSecondActivity.class,
                shadowOf(add).getNextStartedActivity()).setup().get();
        assertEquals(PHONE_B, ((TextView) second.findViewById(R.id.text_phone)).getText().toString());
        click(second.findViewById(R.id.rel_edit_name));
        // The name screen is started for a result, so the request Intent is kept to deliver the
        // result afterwards.
        ShadowActivity.IntentForResult forName = shadowOf(second).getNextStartedActivityForResult();
        EditParentNameActivity name = Robolectric.buildActivity(EditParentNameActivity.class, forName.intent).setup().get();
        ((EditText) name.findViewById(R.id.et_nickname)).setText("爸爸");
        click(name.findViewById(R.id.text_next));
        assertTrue(name.isFinishing());
        // These activities are built separately, so the name screen's result code and Intent are
        // passed back to the second step by hand.
        shadowOf(second).receiveResult(forName.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("爸爸", ((TextView) second.findViewById(R.id.text_parent_name)).getText().toString());

        click(second.findViewById(R.id.text_add));
        // The second step finishes only once the request reply has come back, which is why the
        // test polls for it.
        TestUtil.waitFor(second::isFinishing);
        assertEquals("添加亲友请求发送成功", ShadowToast.getTextOfLatestToast());

        // B sees the request and accepts it; A's list then carries the memo
        login(PHONE_B);
        // Reads page 1 with up to 100 entries as B; the first entry must come from A and have
        // friendStatus 0 while it is still unanswered.
        JSONObject request = content(InwiseOkHttpUtil.getFriendRequestListByPageUrl(ctx, 1, 100)).getJSONObject(0);
        assertEquals(idA, request.getInt("userId"));
        assertEquals(0, request.getInt("friendStatus"));
        get(InwiseOkHttpUtil.getDoFrienRequestdUrl(ctx, idA, 1));
        // The answer was sent as B; logging back in as A lets the friend list show the memo set on
        // the name screen.
        login(PHONE_A);
        assertEquals("爸爸", content(InwiseOkHttpUtil.getFriendListByPageUrl(ctx, 1, 100))
                .getJSONObject(0).getString("friendMemoName"));
    }

    @Test
    public void requestsAreRefusedAndAccepted() throws Exception {
        server.follow(idB, idA, false);
        // B asked A, so A's invitation screen is expected to list one row showing B's nickname.
        login(PHONE_A);
        // The controller is kept so that pause and resume can reload the same screen later.
        ActivityController<ParentInvitationActivity> c = Robolectric.buildActivity(ParentInvitationActivity.class).setup();
        final ListView list = c.get().findViewById(R.id.recycler);
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 1);
        // row lays the list out when needed, so that position 0 has a child view to tap.
        View r = row(list, 0);
        assertEquals("小明", ((TextView) r.findViewById(R.id.text_name)).getText().toString());
        click(r.findViewById(R.id.text_invitation_no));
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 0);
        login(PHONE_B);
        // After the refusal, B's friend-list request is expected to answer with codeId -1.
        assertEquals(-1, get(InwiseOkHttpUtil.getFriendListByPageUrl(ctx, 1, 100)).getInt("codeId"));

        // B asks again; this time A agrees
        server.follow(idB, idA, false);
        login(PHONE_A);
        // Resuming the same screen has to fetch the list again, or the new request would never
        // appear.
        c.pause().resume();
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 1);
        click(row(list, 0).findViewById(R.id.text_invitation));
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 0);
        login(PHONE_B);
        // After A agrees, B's first friend is A, with friendStatus 1.
        JSONObject friend = content(InwiseOkHttpUtil.getFriendListByPageUrl(ctx, 1, 100)).getJSONObject(0);
        assertEquals(idA, friend.getInt("friendId"));
        assertEquals(1, friend.getInt("friendStatus"));
    }

    @Test
    public void twoRequestsAnsweredBeforeEitherReplyAreBothRemoved() throws Exception {
        server.follow(idB, idA, false);
        // The second request comes from a third user created inline, so A's list holds two rows.
        server.follow(server.addUser("13700000033", "pass123"), idA, false);
        login(PHONE_A);
        ParentInvitationActivity screen = Robolectric.buildActivity(ParentInvitationActivity.class).setup().get();
        final ListView list = screen.findViewById(R.id.recycler);
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 2);
        // Both row views are taken before either tap, because each answer removes a row from the
        // adapter.
        View first = row(list, 0);
        View second = row(list, 1);
        // performClick is called directly, with no looper idle between the two taps, so both
        // answers are sent before either reply is handled; the list must still end up empty.
        first.findViewById(R.id.text_invitation).performClick();
        second.findViewById(R.id.text_invitation_no).performClick();
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 0);
    }
}
