/*
 * Exercises ShowRealActivity with a MonitorStandIn attached at a fixed MAC address. linkUp starts
 * BtConnectService, waits until the service is online and sf_version is stored, then hands its
 * binder to every bindService. Each test builds the screen and polls the CardiographView data
 * lists and indexes and the rate labels. Every test shuts down in the same order: pause, idle the
 * main looper, stop and destroy, then destroy the service. tearDown detaches all monitors and
 * stops the server, which only the first test starts.
 */
package com.belrirex.sleep.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.belrirex.sleep.R;
import com.belrirex.sleep.TestUtil;
import com.belrirex.sleep.activity.entry.MainActivity;
import com.belrirex.sleep.activity.mine.ShowRealActivity;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.belrirex.sleep.service.BtConnectService;
import com.belrirex.sleep.widget.CardiographView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;
import stub.monitor.MonitorStandIn;

/**
 * Live curves, from the Mine tab's entry: the screen opens the monitor's reports through the background link, shows the
 * streamed rates and curves, switches channel, shares, and closes the reports when it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowRealTest {

    /**
     * The same address is attached as the monitor and stored as connect_bt_address, so the service
     * and the monitor match.
     */
    private static final String MAC = "C0:FF:EE:00:00:08";

    private BackendServer server;

    @After
    public void tearDown() {
        MonitorStandIn.detachAll();
        // Only liveCurvesFollowTheMonitor starts a server, so the field is null in the other
        // tests.
        if (server != null) {
            server.stop();
        }
    }

    /** the background link up with the monitor at MAC; the system hands the service to every bindService */
    private static ServiceController<BtConnectService> linkUp(final Application app) {
        // The address is stored before startCommand; the wait below then expects the service to be
        // online with this address.
        SharedPreferencesHelper.put(app, "connect_bt_address", MAC);
        final ServiceController<BtConnectService> service = Robolectric.buildService(BtConnectService.class).create().startCommand(0, 1);
        // Besides the link, the wait requires the sf_version preference to be written, so later
        // steps can read it.
        TestUtil.waitFor(() -> service.get().isOnlien(MAC) && SharedPreferencesHelper.get(app, "sf_version", null) != null);
        // From here on, a bindService for this component gets the running service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BtConnectService.class),
                service.get().onBind(new Intent()));
        return service;
    }

    @Test
    public void liveCurvesFollowTheMonitor() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        server = BackendServer.start(BackendServer.PORT);
        int uid = server.addUser("13800000018", "pass123");
        // The user gets a device with this serial, MAC and model before login, so the account is
        // bound to it.
        server.bindDevice(uid, "IHM000008", MAC, "INWISE-L1");
        TestUtil.login(app, "13800000018", "pass123");

        // Attached before linkUp, so the service finds the monitor when it connects.
        final MonitorStandIn monitor = MonitorStandIn.attach(app, "INWISE-L1", MAC, "IHM000008");
        ServiceController<BtConnectService> service = linkUp(app);

        // Mine tab, live data entry
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.getLaunchIntent(app, 2)).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("我的");
        shadowOf(Looper.getMainLooper()).idle();
        // The Mine tab's measured entry must start ShowRealActivity; the test then builds the
        // screen from that Intent.
        main.findViewById(R.id.rel_measured).performClick();
        Intent live = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowRealActivity.class.getName(), live.getComponent().getClassName());

        ActivityController<ShowRealActivity> controller = Robolectric.buildActivity(ShowRealActivity.class, live).setup();
        final ShowRealActivity screen = controller.get();
        final TextView channel = screen.findViewById(R.id.text_test);
        final TextView heartRate = screen.findViewById(R.id.tv_heartrate);
        final TextView breathRate = screen.findViewById(R.id.tv_breath);
        final CardiographView heart = screen.findViewById(R.id.card_heartrate);
        final CardiographView breath = screen.findViewById(R.id.card_breath);

        // opened on channel 2, and the label says so
        TestUtil.waitFor(() -> monitor.isReporting() && "通道二".equals(channel.getText().toString()));
        // The wait above also requires the reports to be on; the monitor must then be set to
        // channel 2.
        assertEquals(2, monitor.channel());
        // Waits until both rates have left "--" and each curve holds more than 5 points.
        TestUtil.waitFor(() -> !"--".equals(heartRate.getText().toString()) && !"--".equals(breathRate.getText().toString())
                && heart.getDatalist() != null && heart.getDatalist().size() > 5
                && breath.getDatalist() != null && breath.getDatalist().size() > 5);
        int bpm = Integer.parseInt(heartRate.getText().toString());
        // The heart rate must fall within 62 to 70 and the breath rate within 14 to 19.
        assertTrue("heart rate " + bpm, bpm >= 62 && bpm <= 70);
        int breaths = Integer.parseInt(breathRate.getText().toString());
        assertTrue("breath rate " + breaths, breaths >= 14 && breaths <= 19);
        // the curves keep moving
        final int heartIndex = heart.getIndex();
        // Stored indexes must both change, showing that the two curves keep advancing.
        final int breathIndex = breath.getIndex();
        TestUtil.waitFor(() -> heart.getIndex() != heartIndex && breath.getIndex() != breathIndex);

        // the channel button asks for the other channel
        screen.findViewById(R.id.text_test).performClick();
        // The tap must switch the monitor to channel 1 and update the label to match.
        TestUtil.waitFor(() -> monitor.channel() == 1 && "通道一".equals(channel.getText().toString()));

        // share to WeChat through the share service
        PackageInfo wechat = new PackageInfo();
        // A package with this name is installed before the share popup is opened.
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        screen.findViewById(R.id.text_shape).performClick();
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertTrue(window.isShowing());
        window.getContentView().findViewById(R.id.lay_weixin).performClick();
        // Choosing the WeChat entry must show the success toast and close the popup.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!window.isShowing());

        // leaving the screen closes the reports
        controller.pause();
        // Robolectric still runs broadcasts queued before the receiver went (Android drops them)
        shadowOf(Looper.getMainLooper()).idle();
        // Only after destroy do the reports have to stop; the test waits for that.
        controller.stop().destroy();
        TestUtil.waitFor(() -> !monitor.isReporting());
        // The service is destroyed last, once the screen no longer uses it.
        service.destroy();
    }

    @Test
    public void pauseEndsTheWorkersBeforeResumeRestartsTheCurves() {
        Application app = RuntimeEnvironment.getApplication();
        MonitorStandIn.attach(app, "INWISE-L1", MAC, "IHM000008");
        ServiceController<BtConnectService> service = linkUp(app);
        // Built without an Intent, so this test needs no server and no login.
        ActivityController<ShowRealActivity> controller = Robolectric.buildActivity(ShowRealActivity.class).setup();
        final CardiographView heart = controller.get().findViewById(R.id.card_heartrate);
        TestUtil.waitFor(() -> heart.getDatalist() != null && heart.getDatalist().size() > 5);
        controller.pause();
        // resume empties the curves' lists: no worker of the paused screen may still write them
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Inner and anonymous classes of ShowRealActivity have names that start with its name,
            // so a live thread of such a class means a worker is still running after pause.
            assertFalse(t.getClass().getName(), t.getClass().getName().startsWith(ShowRealActivity.class.getName()));
        }
        controller.resume();
        // After resume the lists are filled again from scratch, so the test polls until there are
        // more than 5 points.
        TestUtil.waitFor(() -> heart.getDatalist().size() > 5);
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        controller.stop().destroy();
        service.destroy();
    }

    @Test
    public void oldFirmwareBreathCurveIsAveragedAndPaced() {
        Application app = RuntimeEnvironment.getApplication();
        // A different model with version V1.0.1 is attached, which sets up the old-firmware case.
        MonitorStandIn.attach(app, "INWISE-L2", MAC, "IHM000009").version("V1.0.1");
        ServiceController<BtConnectService> service = linkUp(app);
        ActivityController<ShowRealActivity> controller = Robolectric.buildActivity(ShowRealActivity.class).setup();
        final CardiographView breath = controller.get().findViewById(R.id.card_breath);
        // Right after setup, the breath curve's X compression ratio must be 1.
        assertEquals(1, breath.getXCompRatio());
        TestUtil.waitFor(() -> breath.getDatalist() != null && breath.getDatalist().size() > 5);
        final int breathIndex = breath.getIndex();
        // The breath curve must still advance under the paced, averaged feed.
        TestUtil.waitFor(() -> breath.getIndex() != breathIndex);
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        controller.stop().destroy();
        service.destroy();
    }
}
