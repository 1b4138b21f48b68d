/*
 * Drives the Mine screens (profile edit, weight picker, avatar change, QR code and password
 * change) against a local backend started per test with one logged-in user, and checks both the
 * app's cached profile and what the server holds afterwards. The static helpers login,
 * storeUserInfo, get, click and PHONE are also used by the other test classes in this package.
 * Server reads and writes go straight through OkHttpUtils with the app's own URL and parameter
 * builders, so a test can change the profile behind the app's back. Tests that wait on network
 * replies poll with TestUtil.waitFor; local-only flows just idle the main looper.
 */
package com.belrirex.sleep.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrirex.sleep.R;
import com.belrirex.sleep.TestUtil;
import com.belrirex.sleep.activity.mine.EditPasswordActivity;
import com.belrirex.sleep.activity.mine.UserCodeActivity;
import com.belrirex.sleep.activity.mine.UserInfoActivity;
import com.belrirex.sleep.common.beans.UserInfo;
import com.belrirex.sleep.common.utils.GsonUtil;
import com.belrirex.sleep.common.utils.InSdcardUtils;
import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stub.backend.BackendServer;

/**
 * The Mine screens against the backend stand-in: profile edit, avatar, QR code, password change.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Login phone and expected display text; the QR test also decodes it back from the generated
     * image.
     */
    static final String PHONE = "13800000006";

    private BackendServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = BackendServer.start(BackendServer.PORT);
        server.addUser(PHONE, "pass123");
        login(app, PHONE, "pass123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** logs in as the login screen does and stores the user's info as user_info */
    static void login(Context app, String phone, String password) throws Exception {
        // The password is cached too because re-login and the password-change tests read it back.
        TestUtil.login(app, phone, password);
        SharedPreferencesHelper.put(app, "password", password);
        storeUserInfo(app);
    }

    static void storeUserInfo(Context app) throws Exception {
        // Fetches the profile with the current session and keeps only its dataObject part; the
        // call blocks the test thread.
        String user = get(InwiseOkHttpUtil.getUserInfoUrl(app)).getString("dataObject");
        // Stored under the key and type the app reads, so screens start from this snapshot.
        SharedPreferencesHelper.putObject(app, GsonUtil.fromJson(user, UserInfo.class), "user_info");
    }

    static JSONObject get(String url) throws Exception {
        // Synchronous request; the whole reply body is parsed as one JSON object, so a reply that
        // is not JSON throws here.
        return new JSONObject(OkHttpUtils.get().url(url).build().execute().body().string());
    }

    /** the profile as the server holds it */
    private JSONObject serverUser() throws Exception {
        return get(InwiseOkHttpUtil.getUserInfoUrl(app)).getJSONObject("dataObject");
    }

    /** changes the profile on the server, as another phone would */
    private void serverUpdate(UserInfo info) throws Exception {
        // Builds the request with the app's own parameter builder, so it carries the fields the
        // app would send for this UserInfo.
        OkHttpUtils.post().url(InwiseOkHttpUtil.getServerUrl() + "api/v2/shopService/updateUser")
                .addParams("json", InwiseOkHttpUtil.getUpdateUserInfoParams(app, info)).build().execute();
    }

    private static UserInfo stored(Context app) {
        return (UserInfo) SharedPreferencesHelper.getObject(app, "user_info");
    }

    /** clicks and lets the debouncing click listener re-arm */
    static void click(View v) {
        // performClick returns false when no click listener is set, so the assert catches an
        // unwired view.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editProfileSendsOnlyChangedFields() throws Exception {
        // The first update plus storeUserInfo give a cached height of 170; the second update moves
        // the server to 180 without refreshing the cache.
        UserInfo h = new UserInfo();
        h.setHeight("170");
        serverUpdate(h);
        storeUserInfo(app);
        // another phone changes the height after this one cached the profile
        h.setHeight("180");
        serverUpdate(h);

        Activity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView next = a.findViewById(R.id.text_next);
        EditText nickname = a.findViewById(R.id.edit_nickname);
        // The screen shows the cached 170, not the server's 180.
        assertEquals("170", ((TextView) a.findViewById(R.id.edit_height)).getText().toString());
        // Fields stay read-only until the next button switches to edit mode.
        assertFalse(nickname.isFocusable());
        click(next);
        assertEquals("完成", next.getText().toString());
        assertTrue(nickname.isFocusable());
        nickname.setText("小李");
        // The second tap saves; the cached profile changes only after the reply, hence the wait.
        click(next);
        TestUtil.waitFor(() -> "小李".equals(stored(app).getNickname()));
        assertEquals("编辑", next.getText().toString());

        // A nickname of 小李 with height still 180 means only the changed field was written.
        JSONObject u = serverUser();
        assertEquals("小李", u.getString("nickname"));
        // the unchanged cached height was not sent back
        assertEquals("180", u.getString("height"));
    }

    @Test
    public void pickersOpenOnlyWhileEditingAndThePickedWeightIsSent() throws Exception {
        Activity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(a.findViewById(R.id.rel_weight));
        // Outside edit mode the weight row opens nothing.
        assertNull(ShadowDialog.getLatestDialog());
        click(a.findViewById(R.id.text_next));
        click(a.findViewById(R.id.rel_weight));
        // Saving the picker untouched takes its default value, shown as 60kg.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.text_save));
        assertEquals("60kg", ((TextView) a.findViewById(R.id.edit_weight)).getText().toString());
        click(a.findViewById(R.id.text_next));
        TestUtil.waitFor(() -> "60kg".equals(stored(app).getWeight()));
        assertEquals("60kg", serverUser().getString("weight"));
    }

    @Test
    public void changeAvatarUploadsAndStoresTheNewName() throws Exception {
        InSdcardUtils.init();
        Activity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ShadowActivity sa = shadowOf(a);
        click(a.findViewById(R.id.rel_heard));
        // The photo-source choice is a popup window on the application, not a dialog.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(popup.findViewById(R.id.addphoto_by_album_ll));
        // Nothing is really launched: the shadow records the pick intent, and receiveResult feeds
        // back a result as the gallery would.
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File picked = jpeg(new File(InSdcardUtils.IN_IMAGE_DIR, "picked.jpg"));
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = sa.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // the crop screen writes its square to the file it was given
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writing a JPEG to the crop's output path plays the crop activity's part; its result
        // intent carries no data.
        jpeg(new File(out.getPath()));
        sa.receiveResult(crop.intent, Activity.RESULT_OK, null);

        // Upload and profile update run asynchronously; the success toast marks the end.
        TestUtil.waitFor(() -> "更新头像成功".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = stored(app).getAvatar();
        assertEquals(avatar, serverUser().getString("avatar"));
        // The stored name must also be fetchable as an image under the user's id, so the file was
        // uploaded and not only the name saved.
        assertEquals(200, OkHttpUtils.get().url(InwiseOkHttpUtil.getServerUrl() + "images/"
                + stored(app).getUserId() + "/" + avatar).build().execute().code());
    }

    /**
     * Writes a 40×40 single-colour bitmap as JPEG at quality 90, creating parent folders first,
     * and returns the same file.
     */
    private static File jpeg(File f) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3F6FD8);
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return f;
    }

    @Test
    public void qrCodeScreenShowsTheQrOfThePhone() throws Exception {
        // The QR bitmap exists once setup returns, so it is read at once.
        Activity a = Robolectric.buildActivity(UserCodeActivity.class).setup().get();
        assertEquals("未设置", ((TextView) a.findViewById(R.id.text_name)).getText().toString());
        assertEquals(PHONE, ((TextView) a.findViewById(R.id.text_phone)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.img_qrcode)).getDrawable()).getBitmap();
        // Copies the pixels into an ARGB int array, the form RGBLuminanceSource takes; ZXing then
        // binarizes and decodes it, throwing if no code is found.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        assertEquals(PHONE, text);
    }

    /**
     * Fills old, new and confirm fields and taps next; it returns at once, so callers wait or idle
     * for the outcome.
     */
    private Activity changePassword(String old, String pw, String again) {
        Activity a = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_password)).setText(old);
        ((EditText) a.findViewById(R.id.et_new_password)).setText(pw);
        ((EditText) a.findViewById(R.id.et_queren_password)).setText(again);
        click(a.findViewById(R.id.text_next));
        return a;
    }

    @Test
    public void changePasswordVerifiesTheOldOneThenUsesTheTicket() throws Exception {
        // Records the URLs requested from here on, so the test can check that no password appears
        // in them.
        List<String> urls = TestUtil.recordUrls();
        Activity a = changePassword("pass123", "newpass1", "newpass1");
        TestUtil.waitFor(a::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", SharedPreferencesHelper.get(app, "password", null));
        // Logging in with the new password gives the same codeId, 1, that the other tests expect
        // for the unchanged password.
        assertEquals(1, TestUtil.loginReply(PHONE, "newpass1").getInt("codeId"));
        // The URL list is the failure message, so a failure shows which request carried a
        // password.
        assertFalse(urls.toString(), urls.toString().contains("pass123") || urls.toString().contains("newpass1"));
    }

    @Test
    public void wrongOldPasswordKeepsThePassword() throws Exception {
        Activity a = changePassword("wrong12", "newpass1", "newpass1");
        // The server rejects the old password and the error toast arrives asynchronously.
        TestUtil.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals("pass123", SharedPreferencesHelper.get(app, "password", null));
        // The server still accepts the original password, so it was not changed.
        assertEquals(1, TestUtil.loginReply(PHONE, "pass123").getInt("codeId"));
    }

    @Test
    public void mismatchedNewPasswordsSendNothing() throws Exception {
        Activity a = changePassword("pass123", "newpass1", "newpass2");
        // The mismatch is caught before any request, so idling the looper is enough and no waitFor
        // is needed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // The server still accepts the original password, so nothing was sent.
        assertEquals(1, TestUtil.loginReply(PHONE, "pass123").getInt("codeId"));
    }
}
