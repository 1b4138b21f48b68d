package com.belrirex.sleep.family;

import com.belrirex.sleep.TestUtil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

/**
 * Two users on the backend stand-in: "me" (A) and the family member (B).
 */
public abstract class FamilyTestBase {
    static final String PHONE_A = "13800000011";
    static final String PHONE_B = "13900000022";

    BackendServer server;
    Context ctx;
    int idA, idB;

    @Before
    public void setUpUsers() {
        server = BackendServer.start(BackendServer.PORT);
        ctx = RuntimeEnvironment.getApplication();
        idA = server.addUser(PHONE_A, "pass123");
        idB = server.addUser(PHONE_B, "pass123");
        server.setNickname(idB, "小明");
    }

    @After
    public void tearDownServer() {
        server.stop();
    }

    static JSONObject get(String url) throws Exception {
        return new JSONObject(OkHttpUtils.get().url(url).build().execute().body().string());
    }

    /** logs in as the app does: token and key stored for the URL builders that take a Context */
    void login(String phone) throws Exception {
        TestUtil.login(ctx, phone, "pass123");
    }

    /** a tap; ButterKnife drops a second tap until the main looper has run */
    static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    /** the row view at position, laid out as on screen */
    static View row(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        if (list.getChildCount() <= position) {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
        }
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
