/*
 * Tests MyParentActivity's family list against a server seeded per test through FamilyTestBase, as
 * user PHONE_A. Tests add follows, bound devices and night records, open the list, and check rows,
 * the request dot, the long-press menu, swipe-to-delete and following by QR scan. open stores the
 * controller and ListView in fields that longPress, menu and confirmUnfollow read, so it must run
 * first. scan goes through the add popup into CaptureActivity, feeds its camera NV21 frames drawn
 * from a QR image, and returns the result to the list. friendsOnServer queries the server
 * directly, so unfollows are checked beyond the screen.
 */
package com.belrirex.sleep.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.belrirex.sleep.TestUtil;
import com.belrirex.sleep.activity.mine.AddParentActivity;
import com.belrirex.sleep.activity.mine.EditParentNameActivity;
import com.belrirex.sleep.activity.mine.FriendTrend;
import com.belrirex.sleep.activity.mine.MyParentActivity;
import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.belrirex.sleep.common.utils.InwiseUtils;
import com.belrirex.sleep.zbar.CaptureActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import stub.backend.BackendServer;

/**
 * The family list (MyParentActivity): scores, request dot, memo, unfollow, and follow by QR scan.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest extends FamilyTestBase {

    private ActivityController<MyParentActivity> controller;
    private ListView list;

    private MyParentActivity open() throws Exception {
        login(PHONE_A);
        // The login comes first so the activity's first load already runs as user A.
        controller = Robolectric.buildActivity(MyParentActivity.class).setup();
        list = controller.get().findViewById(R.id.recycler);
        return controller.get();
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private PopupWindow popup() {
        // Idling first lets a popup posted by a click appear before the latest one is read; with
        // none ever shown this returns null, as the swipe test expects.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void longPress(int position) {
        View r = row(list, position);
        // Calls the long-click listener directly instead of sending touches, passing the position
        // as both position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, r, position, position);
    }

    private void menu(int item) {
        // item is a child index in the popup content: the tests use 0 for the memo editor and 1
        // for unfollow.
        click(((ViewGroup) popup().getContentView()).getChildAt(item));
    }

    private void confirmUnfollow() {
        // The confirm dialog must already be showing; after its OK is clicked the list must become
        // empty.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.text_sure));
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 0);
    }

    private int friendsOnServer() throws Exception {
        // Reads the friend list straight from the server, bypassing the screen and its cache.
        JSONObject answer = get(InwiseOkHttpUtil.getFriendListByPageUrl(ctx, 1, 100));
        // codeId -1: no friends
        return answer.getInt("codeId") == -1 ? 0 : answer.getJSONObject("dataObject").getJSONArray("content").length();
    }

    @Test
    public void listShowsTodaysScoresAndTheRequestDot() throws Exception {
        // A follows B, accepted. B's bound device and today's record supply the numbers, and B's
        // unaccepted follow of A is the pending request behind the dot.
        server.follow(idA, idB, true);
        server.bindDevice(idB, "IHM0002", "AA:00:00:00:00:02", "INWISE-2");
        // The record carries today's date in yyyy-MM-dd, since the list shows only today's scores.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        server.addRecord("IHM0002", BackendServer.nightRecord(today, 81, 72, 63));
        server.follow(idB, idA, false);
        MyParentActivity a = open();
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 1);
        View r = row(list, 0);
        assertEquals("小明", text(r, R.id.text_name));
        // The arguments 81, 72, 63 show up reversed: 63 as sleep, 72 as breathing, 81 as heart.
        assertEquals("63分", text(r, R.id.text_sleep_number));
        assertEquals("72分", text(r, R.id.text_huxi_number));
        assertEquals("81分", text(r, R.id.text_heart_number));
        TestUtil.waitFor(() -> a.findViewById(R.id.view_yuan).getVisibility() == View.VISIBLE);

        list.performItemClick(r, 0, 0);
        Intent trend = shadowOf(a).getNextStartedActivity();
        assertEquals(FriendTrend.class.getName(), trend.getComponent().getClassName());
        // A tap opens FriendTrend with B's id in the firendId extra.
        assertEquals(idB, trend.getIntExtra("firendId", -1));
    }

    @Test
    public void longPressSetsTheMemoAndUnfollows() throws Exception {
        server.follow(idA, idB, true);
        // B's follow of A was accepted long ago: a request, but not a pending one
        server.follow(idB, idA, true);
        MyParentActivity a = open();
        // The loading dialog shown by open is captured so the wait also covers it closing before
        // rows are read.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 1 && !loading.isShowing());
        View r = row(list, 0);
        // With no device or record for B the scores read N/A, and the dot stays hidden since B's
        // follow is already accepted.
        assertEquals("N/A", text(r, R.id.text_sleep_number));
        assertEquals("N/A", text(r, R.id.text_heart_number));
        assertEquals(View.GONE, a.findViewById(R.id.view_yuan).getVisibility());

        longPress(0);
        menu(0);
        // Builds the edit screen from the intent the menu started, types the memo and saves.
        EditParentNameActivity edit = Robolectric.buildActivity(EditParentNameActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        ((TextView) edit.findViewById(R.id.et_nickname)).setText("老爸");
        click(edit.findViewById(R.id.text_next));
        TestUtil.waitFor(edit::isFinishing);
        // Pausing and resuming reloads the list, which must now show the memo as the name.
        controller.pause().resume();
        TestUtil.waitFor(() -> "老爸".equals(text(row(list, 0), R.id.text_name)));

        longPress(0);
        menu(1);
        confirmUnfollow();
        assertEquals(0, friendsOnServer());
        // reopened, the empty list from the server drops the cached friend
        controller.pause().resume();
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 0
                && SharedPreferencesHelper.getObject(a, "friend_list") == null);
    }

    @Test
    public void swipeShowsTheDeleteButtonWhichUnfollows() throws Exception {
        server.follow(idA, idB, true);
        MyParentActivity a = open();
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 1);
        View r = row(list, 0);
        View holder = r.findViewById(R.id.holder);
        // Every touch goes through the row's vertical middle.
        float y = r.getTop() + r.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        float w = list.getWidth();
        // The finger starts 5 px from the right edge and moves left in steps to 95 px, then lifts
        // there: a 90 px leftward swipe, one event every 20 ms.
        float[] xs = {w - 5, w - 25, w - 45, w - 65, w - 95, w - 95};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], xs[i], y, 0));
        }
        // Two seconds of looper time let any settle animation finish, so scrollX is final.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(holder.getWidth() > 0);
        // The row must be scrolled by exactly the holder's width, with the delete button fully
        // revealed.
        assertEquals(holder.getWidth(), r.getScrollX());
        // a swipe is neither a tap nor a long press on the row
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertEquals(null, popup());

        // The revealed holder must lead to the same confirm dialog as menu item 1.
        click(holder);
        confirmUnfollow();
        assertEquals(0, friendsOnServer());
    }

    /** A camera frame (NV21) showing the QR code that UserCodeActivity draws for text. */
    private byte[] frame(Camera camera, String text) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds width×height luma bytes followed by half as many interleaved chroma bytes; a
        // 640×480 preview would need 307200 + 153600 = 460800.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, so the frame carries no colour; the luma part is overwritten
        // below.
        java.util.Arrays.fill(data, (byte) 128);
        Bitmap qr = text == null ? null : InwiseUtils.createQRImage(text, size.width, size.height);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // A QR pixel with red below 128 counts as dark and becomes luma 16; others become
                // 235. With null text every pixel is light, giving a blank frame.
                boolean dark = qr != null && Color.red(qr.getPixel(x, y)) < 128;
                data[y * size.width + x] = (byte) (dark ? 16 : 235);
            }
        }
        return data;
    }

    /** Scans text with CaptureActivity and hands its result back to the family list. */
    private void scan(MyParentActivity a, String text) throws Exception {
        click(a.findViewById(R.id.img_add));
        click(popup().getContentView().findViewById(R.id.lay_scan));
        ShadowActivity.IntentForResult forScan = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, forScan.requestCode);
        // The camera permission is granted before CaptureActivity is built so setup opens the
        // camera; the camera is then read by reflection to feed its preview callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, forScan.intent).setup().get();
        Field f = CaptureActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(capture);
        // A blank frame must leave the capture screen open, while the QR frame must finish it with
        // RESULT_OK.
        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        assertFalse(capture.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame(camera, text));
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // Passes the capture result to the list with the original request intent, as an activity
        // result would arrive.
        shadowOf(a).receiveResult(forScan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
    }

    @Test
    public void scanningAPhoneQrCodeFindsThatUser() throws Exception {
        MyParentActivity a = open();
        // A URL is expected to be rejected with the wrong-QR-code toast.
        scan(a, "https://example.org/");
        assertEquals("请扫描正确的二维码", ShadowToast.getTextOfLatestToast());

        // B's phone number must open AddParentActivity, which is expected to look B up and show
        // the nickname.
        scan(a, PHONE_B);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddParentActivity.class.getName(), next.getComponent().getClassName());
        final AddParentActivity add = Robolectric.buildActivity(AddParentActivity.class, next).setup().get();
        TestUtil.waitFor(() -> add.findViewById(R.id.lay_data).getVisibility() == View.VISIBLE);
        assertEquals("小明", text(add.findViewById(R.id.lay_data), R.id.tv_nickname));
    }
}
