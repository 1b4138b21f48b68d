/*
 * Drives DeviceListActivity's scan-and-bind flow against a local BackendServer and two attached
 * monitors, only one named INWISE-A1. setUp starts the server, creates and logs in a user,
 * attaches both monitors and starts the service so activities can bind it. scanAndTap waits for
 * the scan, asserts a single INWISE-A1 row, lays the list out and taps the row. The tests then
 * check either the stored binding and the move to WifiListActivity, or a BindDialog error with no
 * address stored. startService is shared with WifiTest.
 */
package com.belrirex.sleep.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrirex.sleep.R;
import com.belrirex.sleep.TestUtil;
import com.belrirex.sleep.activity.entry.DeviceListActivity;
import com.belrirex.sleep.activity.entry.WifiListActivity;
import com.belrirex.sleep.common.Dialog.BindDialog;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.belrirex.sleep.service.BtConnectService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stub.backend.BackendServer;
import stub.monitor.MonitorStandIn;

/** Scan and bind: only INWISE monitors are listed; tapping one binds it, or shows why it cannot. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    /**
     * Package-private so WifiTest uses the same monitor address.
     */
    static final String MAC = "C0:FF:EE:00:00:01";

    private BackendServer server;
    private ServiceController<BtConnectService> service;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(BackendServer.PORT);
        server.addUser("13800000021", "pass123");
        // The login happens before any scan, so a bind is sent to the server under this account.
        TestUtil.login(app, "13800000021", "pass123");
        MonitorStandIn.attach(app, "INWISE-A1", MAC, "IHM000001");
        // This second monitor must be filtered out: scanAndTap asserts exactly one row.
        MonitorStandIn.attach(app, "MiBand-3", "C0:FF:EE:00:00:02", "X");
        service = startService(app);
    }

    /** The phone's BtConnectService, started and bindable as on a phone. */
    static ServiceController<BtConnectService> startService(Application app) {
        // startCommand runs the service's start path. Registering its onBind result under the
        // service's component lets bindService calls from the activities reach this instance.
        ServiceController<BtConnectService> service = Robolectric.buildService(BtConnectService.class).create().startCommand(0, 1);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BtConnectService.class),
                service.get().onBind(null));
        return service;
    }

    @After
    public void tearDown() {
        service.destroy();
        MonitorStandIn.detachAll();
        server.stop();
    }

    private DeviceListActivity scanAndTap() {
        final DeviceListActivity activity = Robolectric.buildActivity(DeviceListActivity.class,
                DeviceListActivity.getLaunchIntent(app, 0)).setup().get();
        // 300 ms of main-looper time lets callbacks queued during setup run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        final RecyclerView list = activity.findViewById(R.id.device_recycler);
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // After the first row appears, half a second plus an idle lets later scan results land, so
        // the count of 1 shows the second monitor was filtered, not just late.
        sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        // A RecyclerView creates no view holders until measured and laid out; exact 1080×1920
        // specs give it room so position 0 has one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("INWISE-A1", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.performClick();
        return activity;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt is rethrown unchecked so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    @Test
    public void scanListsOnlyMonitorsAndTapBindsIt() {
        final DeviceListActivity activity = scanAndTap();
        // Binding finishes asynchronously, so the address is awaited; once it is stored, the name
        // and device number are expected as well.
        TestUtil.waitFor(() -> MAC.equals(SharedPreferencesHelper.get(app, "connect_bt_address", null)));
        assertEquals("INWISE-A1", SharedPreferencesHelper.get(app, "connect_bt_name", null));
        assertEquals("IHM000001", SharedPreferencesHelper.get(app, "devices_number", null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WifiListActivity.class.getName(), next.getComponent().getClassName());
        // The WiFi screen is expected to get input 0, the value the list was launched with, and
        // the list to finish.
        assertEquals(0, next.getIntExtra("input", -1));
        assertTrue(activity.isFinishing());
    }

    private void assertRefused(String why) {
        // Waits until the newest dialog is a showing BindDialog, reads its first error line, and
        // checks that the refusal stored no address.
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BindDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(why, ((TextView) dialog.findViewById(R.id.tv_error1)).getText().toString());
        assertEquals(null, SharedPreferencesHelper.get(app, "connect_bt_address", null));
    }

    @Test
    public void monitorBoundToAnotherAccountIsRefused() {
        // A second user owns IHM000001 on the server, so this account's bind must be refused.
        server.bindDevice(server.addUser("13800000022", "pass123"), "IHM000001", MAC, "INWISE-A1");
        scanAndTap();
        assertRefused("该设备已被其他账户绑定");
    }

    @Test
    public void monitorWithoutIdIsRefused() {
        // detachAll also removes setUp's second monitor, leaving only this INWISE-A1 with an empty
        // device number.
        MonitorStandIn.detachAll();
        MonitorStandIn.attach(app, "INWISE-A1", MAC, "");
        scanAndTap();
        assertRefused("该蓝牙还没有写入编号");
    }
}
