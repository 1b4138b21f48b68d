/*
 * Covers sending WiFi settings to the bound monitor from WifiListActivity, and the
 * DeviceBindedActivity screen. setUp attaches the monitor, stores its address, name and number as
 * a finished bind would, and starts the service through DeviceListTest.startService. openDialog
 * gives the WifiManager shadow one scan result, launches the list, taps the row and returns the
 * WifiDialog it opened. The tests type a password and confirm. They then read back the SSID,
 * password and server IP the monitor received, or check that a short password stops at the dialog.
 * One test pauses the screen mid-configuration to see the work complete anyway.
 */
package com.belrirex.sleep.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrirex.sleep.R;
import com.belrirex.sleep.TestUtil;
import com.belrirex.sleep.activity.entry.DeviceBindedActivity;
import com.belrirex.sleep.activity.entry.MainActivity;
import com.belrirex.sleep.activity.entry.StartUserActivity;
import com.belrirex.sleep.activity.entry.WifiListActivity;
import com.belrirex.sleep.common.Dialog.WifiDialog;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.monitor.MonitorStandIn;

/** Giving the bound monitor WiFi, and the bound-device screen. */
@RunWith(RobolectricTestRunner.class)
public class WifiTest {

    private static final String MAC = DeviceListTest.MAC;

    private final Application app = RuntimeEnvironment.getApplication();
    private MonitorStandIn monitor;
    private ServiceController<BtConnectService> service;
    /**
     * Kept in a field so configurationGoesOnAfterABriefPause can pause and resume the same
     * activity that openDialog built.
     */
    private ActivityController<WifiListActivity> screen;

    @Before
    public void setUp() {
        monitor = MonitorStandIn.attach(app, "INWISE-A1", MAC, "IHM000001");
        // These three keys are the ones DeviceListTest expects after a bind, so the screens start
        // as if binding had just finished.
        SharedPreferencesHelper.put(app, "connect_bt_address", MAC);
        SharedPreferencesHelper.put(app, "connect_bt_name", "INWISE-A1");
        SharedPreferencesHelper.put(app, "devices_number", "IHM000001");
        service = DeviceListTest.startService(app);
    }

    @After
    public void tearDown() {
        service.destroy();
        MonitorStandIn.detachAll();
    }

    private WifiDialog openDialog() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // One WPA2 network at -40 dBm on 2412 MHz; the list waits for exactly one row, so position
        // 0 is this network.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("HomeNet", "aa:bb:cc:dd:ee:01", "[WPA2-PSK]", -40, 2412)));
        screen = Robolectric.buildActivity(WifiListActivity.class, WifiListActivity.getLaunchIntent(app, 0)).setup();
        WifiListActivity activity = screen.get();
        final RecyclerView list = activity.findViewById(R.id.device_recycler);
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Measuring and laying out creates the row's view holder so it can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The cast fails at once if the tap opened some other kind of dialog.
        WifiDialog dialog = (WifiDialog) ShadowDialog.getLatestDialog();
        assertEquals("HomeNet", ((TextView) dialog.findViewById(R.id.wifi_name)).getText().toString());
        return dialog;
    }

    @Test
    public void monitorJoinsWifiThenStartScreen() {
        // The link must be up before confirming, since the settings go to the monitor over it;
        // tooShortPasswordIsRefused skips this because nothing should be sent.
        TestUtil.waitFor(() -> service.get().isOnlien(MAC));
        WifiDialog dialog = openDialog();
        ((EditText) dialog.findViewById(R.id.wifi_password)).setText("secret123");
        dialog.findViewById(R.id.text_sure).performClick();

        // Waits for the monitor to hold a server IP and for the success toast before comparing
        // what the monitor received.
        TestUtil.waitFor(() -> monitor.serverIp() != null);
        TestUtil.waitFor(() -> "配置wifi成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("HomeNet", monitor.ssid());
        assertEquals("secret123", monitor.password());
        // The server address the monitor is expected to be given is the loopback address.
        assertEquals("127.0.0.1", monitor.serverIp());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(StartUserActivity.class.getName(), next.getComponent().getClassName());

        // StartUserActivity is built from the very intent that was started, so its extras carry
        // over; its go button must lead to MainActivity.
        StartUserActivity start = Robolectric.buildActivity(StartUserActivity.class, next).setup().get();
        start.findViewById(R.id.tv_go).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void configurationGoesOnAfterABriefPause() throws Exception {
        TestUtil.waitFor(() -> service.get().isOnlien(MAC));
        WifiDialog dialog = openDialog();
        ((EditText) dialog.findViewById(R.id.wifi_password)).setText("secret123");
        dialog.findViewById(R.id.text_sure).performClick();
        // Waiting for the password on the monitor puts the pause in the middle of configuration,
        // not before it starts.
        TestUtil.waitFor(() -> monitor.password() != null);
        // the app goes to the background (the screen unbinds the service) and comes back
        screen.pause();
        // Two real seconds pass in the background while the service's threads keep running.
        Thread.sleep(2000);
        screen.resume();
        TestUtil.waitFor(() -> "配置wifi成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("127.0.0.1", monitor.serverIp());
    }

    @Test
    public void tooShortPasswordIsRefused() {
        WifiDialog dialog = openDialog();
        ((EditText) dialog.findViewById(R.id.wifi_password)).setText("1234567");
        dialog.findViewById(R.id.text_sure).performClick();
        assertEquals("输入密码太短", ShadowToast.getTextOfLatestToast());
        // The dialog stays open and the monitor has no SSID, so nothing was sent.
        assertTrue(dialog.isShowing());
        assertNull(monitor.ssid());
    }

    @Test
    public void boundDeviceScreenShowsStoredMonitor() {
        DeviceBindedActivity activity = Robolectric.buildActivity(DeviceBindedActivity.class,
                DeviceBindedActivity.getLaunchIntent(app, 1)).setup().get();
        // The three fields come from the keys stored in setUp.
        assertEquals("INWISE-A1", ((TextView) activity.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals("IHM000001", ((TextView) activity.findViewById(R.id.tv_device_number)).getText().toString());
        assertEquals(MAC, ((TextView) activity.findViewById(R.id.tv_device_mac)).getText().toString());
        activity.findViewById(R.id.tv_wifi).performClick();
        // The WiFi button starts WifiListActivity with input 0, and text_next is expected to be
        // visible on this screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WifiListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("input", -1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_next).getVisibility());
    }
}
