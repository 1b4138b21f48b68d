/*
 * Exercises the Mine tab fragment inside a minimal host activity, plus the settings and about
 * screens, against a local backend started per test with one logged-in user and no bound device.
 * The tab test walks each row: the profile, settings and devices rows open their screens, while
 * the live-data row opens nothing and shows a toast that changes as a device address is cached and
 * Bluetooth is switched on. The settings test checks the version label, the about page's back
 * button, and that signing out stops the link service, clears the cached session and opens the
 * login screen. serveBtConnectService is also used by MainTest.
 */
package com.belrirex.sleep.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrirex.sleep.R;
import com.belrirex.sleep.activity.entry.DeviceBindedActivity;
import com.belrirex.sleep.activity.entry.LoginActivity;
import com.belrirex.sleep.activity.mine.AboutUsActivity;
import com.belrirex.sleep.activity.mine.MineFragment;
import com.belrirex.sleep.activity.mine.SetActivity;
import com.belrirex.sleep.activity.mine.UserInfoActivity;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.belrirex.sleep.service.BtConnectService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.backend.BackendServer;

/**
 * The Mine tab and the settings screen against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /** hosts the tab as MainActivity does */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            // Gives the container an id the fragment transaction below can target.
            root.setId(android.R.id.custom);
            setContentView(root);
            // commitNow attaches the fragment synchronously, so its views exist when setup()
            // returns and can be found on the activity.
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, new MineFragment()).commitNow();
        }
    }

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = BackendServer.start(BackendServer.PORT);
        server.addUser(MineTest.PHONE, "pass123");
        MineTest.login(app, MineTest.PHONE, "pass123");
        serveBtConnectService(app);
    }

    /** the screens bind the monitor link service; Robolectric hands them its binder */
    static void serveBtConnectService(Application app) {
        // A real service instance built by Robolectric; its onBind binder is registered so a
        // bindService for this component receives it.
        BtConnectService bt = Robolectric.buildService(BtConnectService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BtConnectService.class), bt.onBind(new Intent()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Pops the next started activity's class name, or null when nothing was started since the last
     * call; each call consumes one intent.
     */
    private static String started(Application app) {
        Intent i = shadowOf(app).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void mineTabShowsTheProfileAndOpensItsScreens() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The fresh user has no nickname, so the name row shows the not-set text.
        assertEquals("未设置", ((TextView) host.findViewById(R.id.text_name)).getText().toString());
        assertEquals(MineTest.PHONE, ((TextView) host.findViewById(R.id.text_phone)).getText().toString());

        MineTest.click(host.findViewById(R.id.lay_users));
        assertEquals(UserInfoActivity.class.getName(), started(app));
        MineTest.click(host.findViewById(R.id.rel_set));
        assertEquals(SetActivity.class.getName(), started(app));
        // live data needs a bound monitor first
        MineTest.click(host.findViewById(R.id.rel_measured));
        assertEquals("您还未绑定设备", ShadowToast.getTextOfLatestToast());
        // The refused tap starts no screen.
        assertNull(started(app));
        SharedPreferencesHelper.put(app, "connect_bt_address", "00:11:22:33:44:06");
        // With an address cached, the next check is the adapter state.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MineTest.click(host.findViewById(R.id.rel_measured));
        assertEquals("请先打开蓝牙，并等待蓝牙连接", ShadowToast.getTextOfLatestToast());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Bluetooth is on but no link is made in this test, so the tap is still refused.
        MineTest.click(host.findViewById(R.id.rel_measured));
        assertEquals("请等待蓝牙连接", ShadowToast.getTextOfLatestToast());
        assertNull(started(app));
        // The devices row opens its screen with no device bound.
        MineTest.click(host.findViewById(R.id.rel_mydevices));
        assertEquals(DeviceBindedActivity.class.getName(), started(app));
    }

    @Test
    public void settingsShowTheVersionAndSignOut() throws Exception {
        SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("版本+ 1.0", ((TextView) a.findViewById(R.id.text_version)).getText().toString());
        MineTest.click(a.findViewById(R.id.rel_about_us));
        Intent about = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        // Building the about screen from the captured intent gives a live instance whose back
        // button can be tapped.
        AboutUsActivity page = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        MineTest.click(page.findViewById(R.id.img_back));
        assertTrue(page.isFinishing());

        MineTest.click(a.findViewById(R.id.text_sign_out));
        // Sign-out asks for confirmation in a popup window, which is read from the application's
        // shadow rather than as a dialog.
        View window = shadowOf(app).getLatestPopupWindow().getContentView();
        MineTest.click(window.findViewById(R.id.text_signOut));
        assertEquals(BtConnectService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(SharedPreferencesHelper.get(app, "token", null));
        assertNull(SharedPreferencesHelper.getObject(app, "user_info"));
        // The login screen is checked only after 600 ms of looper time, covering a start the
        // sign-out posts with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(LoginActivity.class.getName(), started(app));
    }
}
