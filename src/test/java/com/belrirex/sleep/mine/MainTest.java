/*
 * Runs MainActivity under Robolectric against a local backend that setUp starts fresh for each
 * test, seeded with one user bound to one device and already logged in. setUp also hands the
 * activity the link service's binder and records each has-devices or no-devices broadcast into a
 * list that the tests poll. The tests check the four tab indicators and their colours, the
 * background load that caches the profile, device and banner list, the dialog shown when re-login
 * is refused, the network error after repeated failures, and the double-back exit. tearDown stops
 * the server after every test.
 */
package com.belrirex.sleep.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.belrirex.sleep.R;
import com.belrirex.sleep.TestUtil;
import com.belrirex.sleep.activity.entry.LoginActivity;
import com.belrirex.sleep.activity.entry.MainActivity;
import com.belrirex.sleep.common.beans.UserInfo;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.belrirex.sleep.service.BtConnectService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stub.backend.BackendServer;

/**
 * The main screen against the backend stand-in: tabs, background load, refused re-login.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private BackendServer server;
    private Application app;
    /**
     * Collects the action of each broadcast the receiver gets, in arrival order, so a test can
     * check which of the two device outcomes MainActivity sent.
     */
    private final List<String> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A new server per test, so users and bindings added here do not carry over into other
        // tests.
        server = BackendServer.start(BackendServer.PORT);
        int uid = server.addUser(MineTest.PHONE, "pass123");
        // The number, address and name bound here are what the first test expects the main
        // screen's background load to cache.
        server.bindDevice(uid, "IHM0006", "00:11:22:33:44:06", "INWISE-06");
        // Logs in and caches the password and profile the way the login screen would, so
        // MainActivity starts as a signed-in user.
        MineTest.login(app, MineTest.PHONE, "pass123");
        // MainActivity binds BtConnectService; this makes Robolectric answer that bind with a real
        // binder.
        MineTabTest.serveBtConnectService(app);
        // Listens for both device outcomes so a test can tell which one the activity broadcast.
        IntentFilter f = new IntentFilter(MainActivity.ACTION_HAVA_DEVICES);
        f.addAction(MainActivity.ACTION_NO_DEVICES);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, f);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void mainScreenShowsFourTabsAndLoadsUserDeviceAndBanners() throws Exception {
        // the cached profile is stale; the main screen fetches it again
        SharedPreferencesHelper.remove(app, "user_info");
        MainActivity a = Robolectric.buildActivity(MainActivity.class, MainActivity.getLaunchIntent(app, 2)).setup().get();
        // Robolectric's TabHost keeps the specs itself
        TabHost host = a.findViewById(android.R.id.tabhost);
        ShadowTabHost tabs = Shadow.extract(host);
        // Tags and indicator labels are the same strings, so each label doubles as the tag passed
        // to getSpecByTag.
        String[] labels = {"监测", "趋势", "发现", "我的"};
        Set<Integer> icons = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            assertEquals(labels[i], label(tabs, labels[i]).getText().toString());
            // Only the first tab starts selected, so it alone uses the main colour and the other
            // three the light text colour.
            assertEquals(a.getResources().getColor(i == 0 ? R.color.main : R.color.text_light),
                    label(tabs, labels[i]).getCurrentTextColor());
            // Each tab adds two resource ids, one per state; 4 tabs × 2 states gives 8 only if no
            // two ids repeat.
            icons.add(icon(tabs, labels[i], true));
            icons.add(icon(tabs, labels[i], false));
        }
        // each tab has its own icon, selected and not
        assertEquals(8, icons.size());

        // Waits for both halves of the background load, the has-devices broadcast and the cached
        // banner list, since they arrive independently.
        TestUtil.waitFor(() -> broadcasts.contains(MainActivity.ACTION_HAVA_DEVICES)
                && SharedPreferencesHelper.getObject(app, "head_text_list") != null);
        // The profile removed at the start is back, so the main screen fetched it from the server.
        assertEquals(MineTest.PHONE, ((UserInfo) SharedPreferencesHelper.getObject(app, "user_info")).getPhoneNo());
        assertEquals("00:11:22:33:44:06", SharedPreferencesHelper.get(app, "connect_bt_address", null));
        assertEquals("INWISE-06", SharedPreferencesHelper.get(app, "connect_bt_name", null));
        assertEquals("IHM0006", SharedPreferencesHelper.get(app, "devices_number", null));
        assertTrue(((List<?>) SharedPreferencesHelper.getObject(app, "head_text_list")).size() > 0);

        // Idling the main looper after switching lets the tab-change handling recolour the labels
        // before they are read.
        host.setCurrentTabByTag("我的");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getResources().getColor(R.color.main), label(tabs, "我的").getCurrentTextColor());
        assertEquals(a.getResources().getColor(R.color.text_light), label(tabs, "监测").getCurrentTextColor());
        // Found through the activity: the Mine tab's content is part of its view tree once that
        // tab is current.
        assertEquals(MineTest.PHONE, ((TextView) a.findViewById(R.id.text_phone)).getText().toString());
    }

    /**
     * Looks up the spec by tag through its shadow and returns the TextView with id text inside the
     * indicator view the app supplied.
     */
    private static TextView label(ShadowTabHost tabs, String tag) {
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(tabs.getSpecByTag(tag));
        return spec.getIndicatorAsView().findViewById(R.id.text);
    }

    /** the image resource that the tab's icon shows in that state */
    private static int icon(ShadowTabHost tabs, String tag, boolean selected) {
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(tabs.getSpecByTag(tag));
        // mutate() gives this drawable its own state, so changing it below does not alter the icon
        // other views share.
        Drawable d = ((ImageView) spec.getIndicatorAsView().findViewById(R.id.icon)).getDrawable().mutate();
        // A state-list drawable picks its current child from the state set; an empty array selects
        // the default, unselected child.
        d.setState(selected ? new int[]{android.R.attr.state_selected} : new int[0]);
        // The shadow records the resource the chosen child was made from, giving one comparable
        // int per state.
        return shadowOf(d.getCurrent()).getCreatedFromResId();
    }

    @Test
    public void refusedReloginShowsThePasswordChangedDialog() throws Exception {
        // the password was changed on another phone
        SharedPreferencesHelper.put(app, "password", "oldpass1");
        // Setup starts the background re-login with the old cached password; the refusal and its
        // dialog arrive asynchronously, hence the wait.
        Robolectric.buildActivity(MainActivity.class, MainActivity.getLaunchIntent(app, 1)).setup();
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Confirming the dialog leads to everything checked below: the no-devices broadcast, the
        // cleared token and profile, and the login screen.
        MineTest.click(ShadowDialog.getLatestDialog().findViewById(R.id.text_sure));

        assertTrue(broadcasts.contains(MainActivity.ACTION_NO_DEVICES));
        assertNull(SharedPreferencesHelper.get(app, "token", null));
        assertNull(SharedPreferencesHelper.getObject(app, "user_info"));
        // getNextStartedActivity consumes the intent, so a second call would return the next one
        // or null.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unreachableServerShowsTheNetworkErrorAfterFiveTries() throws Exception {
        // Stopping before the activity is built means every request of the background load fails.
        server.stop();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, MainActivity.getLaunchIntent(app, 2)).setup();
        // the background load fails five times, three seconds apart
        Thread.sleep(15000);
        TestUtil.waitFor(() -> ShadowToast.showedToast("网络异常，无法连接服务器"));
        main.destroy();
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, MainActivity.getLaunchIntent(app, 3)).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // A first press only shows the exit hint.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2100 ms exceeds the two-second window, so the next press counts as a first press again.
        Thread.sleep(2100);
        // Reset so the hint read next comes from the second press, not the first.
        ShadowToast.reset();
        // too slow: only the hint again
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // One second of looper time keeps the third press within two seconds of the second, and
        // the activity must still be running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(a.isFinishing());
        // Third press lands inside the window: the link service is stopped and the activity exits.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(BtConnectService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // isFinishing is checked only after 300 ms of looper time, which covers a finish the exit
        // posts with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(a.isFinishing());
    }
}
