/*
 * Robolectric tests that drive the launch, login, register, password-reset and personal-detail
 * screens against a local BackendServer that is started fresh for each test and stopped after it.
 * Each test builds an activity, types into its fields, clicks, runs the main looper and uses
 * TestUtil.waitFor to wait for a started activity, a toast or a stored preference. The checks
 * cover the SharedPreferences keys the app writes (token, sign, password, user_info), the server's
 * own records (userId, lastSmsCode, login replies) and the list from recordUrls, to assert that no
 * password appears in any URL.
 */
package com.belrirex.sleep.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belrirex.sleep.R;
import com.belrirex.sleep.TestUtil;
import com.belrirex.sleep.activity.entry.DeviceListActivity;
import com.belrirex.sleep.activity.entry.FindPasswordActivity;
import com.belrirex.sleep.activity.entry.LoginActivity;
import com.belrirex.sleep.activity.entry.MainActivity;
import com.belrirex.sleep.activity.entry.RegisterActivity;
import com.belrirex.sleep.activity.entry.SplashActivity;
import com.belrirex.sleep.activity.entry.UserMessageActivity;
import com.belrirex.sleep.common.beans.UserInfo;
import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.belrirex.sleep.widget.VerifyCode;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stub.backend.BackendServer;

/**
 * Launch, login, register, reset password and personal details, through the screens against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Eleven digits, unlike the "123" that loginChecksComeInOrder uses to trigger the format
     * error.
     */
    private static final String PHONE = "13800138000";

    private BackendServer server;
    private Context ctx;
    /** every URL the app asks for: a password must never stand in one */
    private List<String> urls;

    @Before
    public void setUp() {
        // A new server per test keeps users and SMS codes from carrying over between tests.
        server = BackendServer.start(BackendServer.PORT);
        ctx = RuntimeEnvironment.getApplication();
        // recordUrls replaces the OkHttpUtils client, so it must run before any activity sends a
        // request.
        urls = TestUtil.recordUrls();
        // the login screen asks for it at start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ---- helpers ----

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(View v) {
        // Idling the main looper runs work that the click posted before the test looks at toasts
        // or started activities.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the picture code from VerifyCode's private "code" field by reflection, so a test can
     * pass the picture check without reading the image.
     */
    private static String picCode(Activity a) throws Exception {
        Field f = VerifyCode.class.getDeclaredField("code");
        f.setAccessible(true);
        return (String) f.get(a.findViewById(R.id.iv_code));
    }

    private static Intent waitForStart(final Activity a) {
        TestUtil.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // peek only looks at the next started activity; getNextStartedActivity below
                // consumes it, so a later call sees the following start.
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(a).getNextStartedActivity();
    }

    private static void waitForToast(final String text) {
        TestUtil.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast counts, so a match that has been followed by another toast
                // is missed.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static String http(String url) throws Exception {
        // Uses a plain OkHttpClient rather than the OkHttpUtils client, so these check requests do
        // not land in urls.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    /** Logs in over HTTP as the app does and stores token and sign. */
    private void loggedIn(String phone, String password) throws Exception {
        TestUtil.login(ctx, phone, password);
    }

    /** Passes the picture code and asks for an SMS code; returns the code the server logged. */
    private String askSmsCode(Activity a, String phone) throws Exception {
        type(a, R.id.et_phone, phone);
        // The picture code is typed in lower case, and the request is still expected to succeed
        // with it.
        type(a, R.id.et_iv_code, picCode(a).toLowerCase());
        click(a.findViewById(R.id.tv_get_code));
        // Waiting for the success toast ensures that the server has handled the request before its
        // logged code is read.
        waitForToast("验证码已经发送到手机，请注意查收");
        return server.lastSmsCode(phone);
    }

    /** Opens the screen that a click on the login screen starts, as a new user would. */
    private static <A extends Activity> A fromLogin(int id, Class<A> screen) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(id));
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    // ---- job 1: launch ----

    @Test
    public void launchWithoutSavedUserOpensLogin() {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitForStart(a);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The splash screen closes itself after handing over to the login screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void launchWithSavedUserLogsInAgainAndOpensMain() {
        server.addUser(PHONE, "secret1");
        UserInfo info = new UserInfo();
        info.setPhoneNo(PHONE);
        // Saves a user and a password the way the app stores them, so that the splash screen logs
        // in again with them.
        SharedPreferencesHelper.putObject(ctx, info, "user_info");
        SharedPreferencesHelper.put(ctx, "password", "secret1");

        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitForStart(a);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The "type" extra is 1 when main is opened from the splash screen and 2 when it is opened
        // from the login screen.
        assertEquals(1, next.getIntExtra("type", 0));
        // The token can arrive after MainActivity is started, so the test waits for it separately.
        TestUtil.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return SharedPreferencesHelper.get(ctx, "token", null) != null;
            }
        });
        assertNotNull(SharedPreferencesHelper.get(ctx, "sign", null));
    }

    // ---- job 2: login ----

    @Test
    public void loginStoresTokenAndOpensMain() {
        server.addUser(PHONE, "secret1");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_phone, PHONE);
        type(a, R.id.et_password, "secret1");
        click(a.findViewById(R.id.tv_login));

        Intent next = waitForStart(a);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
        assertNotNull(SharedPreferencesHelper.get(ctx, "token", null));
        assertNotNull(SharedPreferencesHelper.get(ctx, "sign", null));
        assertEquals("secret1", SharedPreferencesHelper.get(ctx, "password", null));
        // The password must go in the request body, never in a URL; the URL list also serves as
        // the failure message.
        assertFalse(urls.toString(), urls.toString().contains("secret1"));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        server.addUser(PHONE, "secret1");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_phone, PHONE);
        type(a, R.id.et_password, "wrong12");
        click(a.findViewById(R.id.tv_login));

        // The toast text is the message in the server's reply.
        waitForToast("密码错误");
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(SharedPreferencesHelper.get(ctx, "token", null));
    }

    @Test
    public void loginChecksComeInOrder() {
        // Each step fixes the previous failing input, so exactly the next check fails: network,
        // empty phone, empty password, then phone format.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View login = a.findViewById(R.id.tv_login);
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the network can be restored for the later checks.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        type(a, R.id.et_phone, "123");
        click(login);
        // "123" would also fail the format check, so this toast shows that the network check runs
        // first.
        assertEquals("请先连接网络", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(network);
        type(a, R.id.et_phone, "");
        type(a, R.id.et_password, "x");
        click(login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_phone, "123");
        type(a, R.id.et_password, "");
        click(login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_password, "x");
        click(login);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void showPasswordBoxAndClearButton() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText pwd = a.findViewById(R.id.et_password);
        View clear = a.findViewById(R.id.img_clear);
        // The clear button is hidden while the password box is empty and appears once it has text.
        assertEquals(View.GONE, clear.getVisibility());
        pwd.setText("secret1");
        assertEquals(View.VISIBLE, clear.getVisibility());

        ((CheckBox) a.findViewById(R.id.cbDisplayPassword)).setChecked(true);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        ((CheckBox) a.findViewById(R.id.cbDisplayPassword)).setChecked(false);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());

        click(clear);
        assertEquals("", pwd.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }

    // ---- job 3: register ----

    @Test
    public void registerWithPictureAndSmsCodeThenLogsIn() throws Exception {
        RegisterActivity a = fromLogin(R.id.tv_register, RegisterActivity.class);
        type(a, R.id.et_phone, PHONE);
        // "!!!!" cannot match the generated picture code, so the request is rejected before any
        // SMS is sent.
        type(a, R.id.et_iv_code, "!!!!");
        click(a.findViewById(R.id.tv_get_code));
        assertEquals("图片验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastSmsCode(PHONE));

        String sms = askSmsCode(a, PHONE);
        assertNotNull(sms);
        TextView getCode = a.findViewById(R.id.tv_get_code);
        // While the countdown runs, the button shows a label ending in " s" and cannot be clicked.
        assertTrue(getCode.getText().toString().endsWith(" s"));
        assertFalse(getCode.isClickable());

        type(a, R.id.et_code, sms);
        type(a, R.id.et_password, "secret1");
        type(a, R.id.et_password_again, "secret1");
        click(a.findViewById(R.id.tv_confirm));

        Intent next = waitForStart(a);
        assertEquals(UserMessageActivity.class.getName(), next.getComponent().getClassName());
        // A positive id means that the server created the account.
        assertTrue(server.userId(PHONE) > 0);
        assertNotNull(SharedPreferencesHelper.get(ctx, "token", null));
        assertEquals("secret1", SharedPreferencesHelper.get(ctx, "password", null));
        assertEquals(PHONE, ((UserInfo) SharedPreferencesHelper.getObject(ctx, "user_info")).getPhoneNo());
        assertFalse(urls.toString(), urls.toString().contains("secret1"));
    }

    @Test
    public void registerRejectsWrongSmsCodeWithServerMessage() throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String sms = askSmsCode(a, PHONE);
        // Picks a code that differs from the real one whatever that is.
        type(a, R.id.et_code, sms.equals("000000") ? "111111" : "000000");
        type(a, R.id.et_password, "secret1");
        type(a, R.id.et_password_again, "secret1");
        click(a.findViewById(R.id.tv_confirm));

        waitForToast("验证码错误");
        // -1 means that the server has no account for the phone.
        assertEquals(-1, server.userId(PHONE));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // ---- job 4: reset password ----

    @Test
    public void resetPasswordWithSmsCode() throws Exception {
        server.addUser(PHONE, "oldpass1");
        FindPasswordActivity a = fromLogin(R.id.tv_forgetpassword, FindPasswordActivity.class);
        // The login screen opens the reset screen with "input" set to 0.
        assertEquals(0, a.getIntent().getIntExtra("input", -1));
        String sms = askSmsCode(a, PHONE);
        type(a, R.id.et_code, sms);
        type(a, R.id.et_password, "newpass1");
        type(a, R.id.et_password_again, "newpass1");
        click(a.findViewById(R.id.tv_enter));

        waitForToast("密码修改成功");
        assertTrue(a.isFinishing());
        // codeId 1 is a successful login with the new password; the old password then gets "密码错误".
        assertEquals(1, TestUtil.loginReply(PHONE, "newpass1").getInt("codeId"));
        assertFalse(urls.toString(), urls.toString().contains("newpass1"));
        assertEquals("密码错误", TestUtil.loginReply(PHONE, "oldpass1").getString("message"));
    }

    // ---- job 5: personal details ----

    private static String pick(Activity a, int imgId, int dragUp) {
        click(a.findViewById(imgId));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        if (dragUp > 0) {
            // drag the wheel up as a finger does, a pixel per move, through the half-item points
            View wheel = d.findViewById(R.id.hourPicker_layout_time);
            long t = SystemClock.uptimeMillis();
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 2000, 0));
            // Moves one pixel at a time upward from y 2000, e.g. dragUp 40 sends moves at 1999
            // down to 1960 and lifts the finger at 1960.
            for (int y = 1999; y >= 2000 - dragUp; y--) {
                wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
            }
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 2000 - dragUp, 0));
        }
        String title = ((TextView) d.findViewById(R.id.text_title)).getText().toString();
        click(d.findViewById(R.id.text_save));
        assertFalse(d.isShowing());
        return title;
    }

    @Test
    public void personalDetailsAreAllRequiredThenSentAndStored() throws Exception {
        server.addUser(PHONE, "secret1");
        // Stores a token and sign as after a real login, plus a saved user_info, as after
        // registration.
        loggedIn(PHONE, "secret1");
        UserInfo saved = new UserInfo();
        saved.setPhoneNo(PHONE);
        SharedPreferencesHelper.putObject(ctx, saved, "user_info");
        UserMessageActivity a = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
        View sure = a.findViewById(R.id.text_sure);

        // Each click with a field still empty shows that field's prompt; the fields are filled in
        // order: gender, height, weight, birthday.
        click(sure);
        assertEquals("请选择您的性别(^_^)", ShadowToast.getTextOfLatestToast());
        // A long drag moves gender to 女 and a 40 px drag moves height to 161cm; weight and
        // birthday are saved at their initial values.
        assertEquals("性别 : 女", pick(a, R.id.img_gender, 1000));
        click(sure);
        assertEquals("请选择您的身高(^_^)", ShadowToast.getTextOfLatestToast());
        assertEquals("身高 : 161cm", pick(a, R.id.img_height, 40));
        click(sure);
        assertEquals("请选择您的体重(^_^)", ShadowToast.getTextOfLatestToast());
        assertEquals("体重 : 60kg", pick(a, R.id.img_weight, 0));
        click(sure);
        assertEquals("请选择您的生日(^_^)", ShadowToast.getTextOfLatestToast());
        String birth = pick(a, R.id.img_birth, 0);
        assertEquals(birth, ((TextView) a.findViewById(R.id.text_birth)).getText().toString());
        click(sure);

        Intent next = waitForStart(a);
        assertEquals(DeviceListActivity.class.getName(), next.getComponent().getClassName());
        // The details screen opens the device list with "input" set to 0.
        assertEquals(0, next.getIntExtra("input", -1));
        UserInfo info = (UserInfo) SharedPreferencesHelper.getObject(ctx, "user_info");
        // The pick of 女 is stored as gender 2.
        assertEquals(2, info.getGender());
        assertEquals("161cm", info.getHeight());
        assertEquals("60kg", info.getWeight());
        // The stored birthday is the trimmed text after ":" in the dialog title.
        assertEquals(birth.split(":")[1].trim(), info.getBirthday());
        // Reads the user back from the server to show that the details were sent, not only stored
        // locally.
        JSONObject user = new JSONObject(http(InwiseOkHttpUtil.getUserInfoUrl(ctx))).getJSONObject("dataObject");
        assertEquals(2, user.getInt("gender"));
        assertEquals("161cm", user.getString("height"));
        assertEquals(info.getBirthday(), user.getString("birthday"));
    }
}
