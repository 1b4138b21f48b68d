/*
 * Tests the update screen's version check and the download service against a local backend whose
 * advertised version setUp sets to 9.9. checkAndTapUpdate drives the screen until it offers the
 * newer version and returns the service intent the tap starts; each download test then runs
 * UpdateService from that intent itself. signApk gives the installed app and the downloaded
 * archive chosen signatures, so one test sees a matching apk handed to the installer and the other
 * a mismatched one deleted with a failure notification. setUp also resets external storage and
 * FileProvider state and removes any earlier apk.
 */
package com.belrirex.sleep.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.belrirex.sleep.R;
import com.belrirex.sleep.TestUtil;
import com.belrirex.sleep.activity.mine.UpdateAppActivity;
import com.belrirex.sleep.common.utils.InSdcardUtils;
import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.belrirex.sleep.service.UpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Map;

import stub.backend.BackendServer;

/**
 * The app update check and the apk download against the backend stand-in's version file.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private BackendServer server;
    private Application app;
    /**
     * The download's target file; setUp deletes it so each test starts without an apk.
     */
    private final File apk = new File(InSdcardUtils.IN_APK_DIR, UpdateService.APK_FILE_NAME);

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = BackendServer.start(BackendServer.PORT);
        server.setVersion("9.9");
        // InSdcardUtils fixed its folder when first loaded, maybe in an earlier test's storage
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(InSdcardUtils.IN_TOP_DIR).getParent());
        // and FileProvider keeps the roots it saw first
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        apk.delete();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** the update screen finds the newer version; tapping update starts the download service */
    private Intent checkAndTapUpdate() {
        Activity a = Robolectric.buildActivity(UpdateAppActivity.class).setup().get();
        TextView version = a.findViewById(R.id.text_version);
        // The label shows other text while the check runs; waiting for the prefix avoids reading
        // it too early.
        TestUtil.waitFor(() -> version.getText().toString().startsWith("下载"));
        assertEquals("下载最新版本 v9.9", version.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_tishi).getVisibility());
        MineTest.click(a.findViewById(R.id.rel_update));
        // The service is only recorded, not run; the tests start it themselves from this intent.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(InwiseOkHttpUtil.getServerUrl() + "apk/sleep.apk", service.getStringExtra("apkUrl"));
        return service;
    }

    @Test
    public void versionsAreComparedByTheirNumbers() {
        // 1.9 against 1.10: compared as text 1.9 would rank higher, but number by number 10 > 9,
        // so the screen must offer the download.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
        server.setVersion("1.10");
        Activity a = Robolectric.buildActivity(UpdateAppActivity.class).setup().get();
        TextView version = a.findViewById(R.id.text_version);
        // Waits for either outcome so a wrong comparison fails the assertion instead of timing
        // out.
        TestUtil.waitFor(() -> version.getText().toString().startsWith("下载") || version.getText().toString().startsWith("当前"));
        assertEquals("下载最新版本 v1.10", version.getText().toString());
    }

    /**
     * The installed package is signed 0a0b0c; the archive at the apk path gets the given
     * signature, so passing 0a0b0c makes them match.
     */
    private void signApk(String signature) {
        Signature[] own = {new Signature("0a0b0c")};
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = own;
        PackageInfo archive = new PackageInfo();
        archive.signatures = new Signature[]{new Signature(signature)};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
    }

    private String lastNotificationText() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted with id 0; null means none yet, so a waitFor using this
        // keeps polling.
        Notification n = shadowOf(nm).getNotification(0);
        if (n == null) {
            return null;
        }
        // from Android 8 a notification without a channel is not shown
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));
        return n.extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        Intent service = checkAndTapUpdate();
        signApk("0a0b0c");
        // Runs the service's create and start steps directly with the recorded intent and start id
        // 1.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        // peek leaves the install intent in place for the next line to take.
        TestUtil.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(apk.isFile());
        // Same length as the file the server serves, so the whole apk was written.
        assertEquals(new File("stubs/run/stub/backend/sleep.apk").length(), apk.length());
    }

    @Test
    public void apkSignedByAnotherKeyIsDeleted() throws Exception {
        Intent service = checkAndTapUpdate();
        signApk("0d0e0f");
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        // The signature mismatch ends the download with the failure text in the notification.
        TestUtil.waitFor(() -> "下载失败".equals(lastNotificationText()));
        assertFalse(apk.exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
