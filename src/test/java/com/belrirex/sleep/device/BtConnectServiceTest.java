/*
 * Exercises BtConnectService under Robolectric against MonitorStandIn monitors attached to the
 * application. The first test follows one link through its whole life. The stored address starts a
 * connection, and the monitor's version lands in preferences. sendData opens live reports, and a
 * broadcast closes them. A dropped link comes back, and a second broadcast releases it. The other
 * two tests look only at threads. One starts and stops the link thread fifty times. The other
 * floods connect calls from a worker thread while Bluetooth-off broadcasts are handled on the main
 * looper.
 */
package com.belrirex.sleep.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.belrirex.sleep.TestUtil;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.belrirex.sleep.service.BtConnectService;
import com.bm.sleep.protocol.ProtocolNative;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stub.monitor.MonitorStandIn;

/** Background link: the service connects to the stored monitor, syncs its time, closes live data on ACTION_CLOSE_UP_DATA, reconnects after a drop and lets go on ACTION_NO_DEVICES. */
@RunWith(RobolectricTestRunner.class)
public class BtConnectServiceTest {

    /**
     * The same address is given to the attached monitor and stored as the connect address, so the
     * service looks for exactly this monitor.
     */
    private static final String MAC = "C0:FF:EE:00:00:01";

    @After
    public void tearDown() {
        // Without this, monitors attached in one test would still answer scans and connects in the
        // next.
        MonitorStandIn.detachAll();
    }

    @Test
    public void connectsToStoredMonitorAndSyncsTime() {
        final Application app = RuntimeEnvironment.getApplication();
        final MonitorStandIn monitor = MonitorStandIn.attach(app, "INWISE-A1", MAC, "IHM000001").version("V1.0.3");
        // The key is written before the service is created, so its start command has an address to
        // connect to.
        SharedPreferencesHelper.put(app, "connect_bt_address", MAC);
        ServiceController<BtConnectService> service = Robolectric.buildService(BtConnectService.class).create().startCommand(0, 1);

        // sf_version can only become V1.0.3 after a connection has read the version given to the
        // monitor, so this wait is also the wait for the link.
        TestUtil.waitFor(() -> "V1.0.3".equals(SharedPreferencesHelper.get(app, "sf_version", null)));
        assertTrue(service.get().isOnlien(MAC));
        assertNotNull(monitor.syncedTime());
        boolean online = false;
        for (Intent i : broadcasts(app)) {
            // The -1 default keeps intents without an online extra from matching; any one status
            // broadcast with online == 1 is enough.
            online |= BtConnectService.ACTION_BT_CONNECT_STATUS.equals(i.getAction()) && i.getIntExtra("online", -1) == 1;
        }
        assertTrue(online);

        // live data flows while reports are open; ACTION_CLOSE_UP_DATA closes them
        service.get().sendData(MAC, ProtocolNative.packageOpenReportData(1, 1));
        // Polls copies of the broadcast list for a data extra whose JSON text holds the
        // upHeartbeatData key, proof that reports opened with packageOpenReportData(1, 1) are
        // arriving.
        TestUtil.waitFor(() -> {
            for (Intent i : broadcasts(app)) {
                String data = i.getStringExtra("data");
                if (data != null && data.contains("\"upHeartbeatData\"")) {
                    return true;
                }
            }
            return false;
        });
        app.sendBroadcast(new Intent("com.belrirex.sleep.activity.mine.ACTION_CLOSE_UP_DATA"));
        TestUtil.waitFor(() -> !monitor.isReporting());

        // a dropped link is taken up again by the 5 s reconnect loop
        monitor.dropLink();
        // The service must first see the drop and only then be online again, so a link that never
        // went down cannot pass the second wait.
        TestUtil.waitFor(() -> !service.get().isOnlien(MAC));
        TestUtil.waitFor(() -> service.get().isOnlien(MAC) && monitor.isConnected());

        app.sendBroadcast(new Intent("com.belrirex.sleep.activity.entry.ACTION_NO_DEVICES"));
        // After ACTION_NO_DEVICES the monitor must be disconnected and the service must stay
        // offline.
        TestUtil.waitFor(() -> !monitor.isConnected());
        assertFalse(service.get().isOnlien(MAC));
        service.destroy();
    }

    /** a link thread ends when it is stopped, even before it has begun to run */
    @Test
    public void aLinkThreadStoppedAtOnceEnds() throws Exception {
        // Only create runs, not startCommand, so no connection competes with the thread calls; the
        // field is read by reflection to keep each thread object started.
        ServiceController<BtConnectService> service = Robolectric.buildService(BtConnectService.class).create();
        Field f = BtConnectService.class.getDeclaredField("mBtConnectThread");
        f.setAccessible(true);
        List<Thread> links = new ArrayList<>();
        // Stopping immediately after each start gives stopServiceThread chances to run before the
        // new thread's run method has begun.
        for (int i = 0; i < 50; i++) {
            service.get().startServiceThread();
            links.add((Thread) f.get(service.get()));
            service.get().stopServiceThread();
        }
        for (Thread link : links) {
            // Each thread gets up to 3 s to end; one still alive means its stop was lost.
            link.join(3000);
            assertFalse(link.isAlive());
        }
        service.destroy();
    }

    /** a copy of the broadcasts so far: the service's threads add to the list while it is read */
    private static List<Intent> broadcasts(Application app) {
        // Copying before filtering keeps removeIf and the callers' loops off the shadow's own
        // list. Nulls are dropped so callers can read actions and extras unchecked.
        List<Intent> copy = new ArrayList<>(shadowOf(app).getBroadcastIntents());
        copy.removeIf(i -> i == null);
        return copy;
    }

    @Test
    public void bluetoothOffWhileTheConnectThreadAddsLinks() throws Exception {
        final ServiceController<BtConnectService> service = Robolectric.buildService(BtConnectService.class).create();
        Thread connect = new Thread(() -> {
            for (int i = 0; i < 256; i++) {
                // 256 distinct addresses whose last byte runs from 00 to FF through %02X.
                service.get().connect(String.format("C0:FF:EE:00:01:%02X", i));
            }
        });
        connect.start();
        // meanwhile Bluetooth is switched off: the service walks its links on the main thread
        while (connect.isAlive()) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
            shadowOf(Looper.getMainLooper()).idle();
        }
        service.destroy();
    }
}
