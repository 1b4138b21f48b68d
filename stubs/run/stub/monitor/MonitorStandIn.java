/*
 * STAND-IN for the bedside sleep monitor (a BLE device), played on Robolectric's Bluetooth
 * shadows. It advertises under its name to every legacy LE scan (BluetoothAdapter.startLeScan),
 * accepts GATT connections to its address with service 0x1910 holding the notify characteristic
 * 0x2B10 and the write characteristic 0x2B11, and answers the frames the app writes with frames
 * built by the same codec (com.bm.sleep.protocol.ProtocolNative): handshake (connectBT), time sync
 * (with its firmware version), device id, WiFi SSID / password / server info followed by
 * upWifiStatus (repeated until the app sends the "ack"), and, while reports are open
 * (openReportData 1), a stream of upHeartbeatRate, upBreatheRate, upMoveing, upHeartbeatData and
 * upBreatheData (4-byte samples: magnitude low byte, sign bit + high byte, points, mode).
 *
 * API (tests and the start program):
 *   MonitorStandIn.attach(Context, "INWISE-...", "C0:FF:EE:00:00:01", "IHM...")  also turns the
 *       phone's Bluetooth on; returns the running monitor
 *   monitor.version("V1.0.2")       firmware version sent with the time sync (default V1.0.2)
 *   monitor.network(ssid, pass)     the only WiFi it can join (default: any SSID, password >= 8)
 *   monitor.dropLink()              the link drops (the phone may connect again)
 *   monitor.detach() / MonitorStandIn.detachAll()   stop (call after each test)
 *   ssid(), password(), serverIp(), serverPort(), syncedTime(), isReporting(), channel(),
 *   isConnected()                   what the app has told it
 */
package stub.monitor;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.bm.sleep.protocol.ProtocolNative;

import org.json.JSONObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MonitorStandIn {

    public static final UUID SERVICE_UUID = UUID.fromString("00001910-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTICE_UUID = UUID.fromString("00002b10-0000-1000-8000-00805f9b34fb");
    public static final UUID SEND_UUID = UUID.fromString("00002b11-0000-1000-8000-00805f9b34fb");

    private static final List<MonitorStandIn> attached = new CopyOnWriteArrayList<>();
    private static final int TICK_MS = 100;

    private final String name, mac, deviceId;
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final LinkedBlockingQueue<byte[]> incoming = new LinkedBlockingQueue<>();
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private final Set<BluetoothAdapter.LeScanCallback> served = new HashSet<>();
    private final Random random = new Random(7);
    private final Thread worker;
    private volatile boolean running = true;

    private volatile BluetoothGatt gatt;
    private volatile Relay relay;
    private volatile String version = "V1.0.2";
    private volatile String knownSsid, knownPassword;
    private volatile String ssid, password, serverIp, syncedTime;
    private volatile int serverPort, channel;
    private volatile boolean reporting;
    private int wifiStatusLeft, wifiStatusAt, ticks;
    private Integer wifiStatus;

    public static MonitorStandIn attach(Context context, String name, String mac, String deviceId) {
        MonitorStandIn m = new MonitorStandIn(context, name, mac, deviceId);
        attached.add(m);
        return m;
    }

    public static void detachAll() {
        for (MonitorStandIn m : attached) {
            m.detach();
        }
    }

    private MonitorStandIn(Context context, String name, String mac, String deviceId) {
        this.name = name;
        this.mac = mac.toUpperCase();
        this.deviceId = deviceId;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager != null && manager.getAdapter() != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
        ((ShadowBluetoothAdapter) Shadow.extract(adapter)).setEnabled(true);
        device = adapter.getRemoteDevice(this.mac);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowDevice.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt newGatt) {
                accept(newGatt);
            }
        });
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, "monitor " + name);
        worker.setDaemon(true);
        worker.start();
    }

    public MonitorStandIn version(String version) {
        this.version = version;
        return this;
    }

    public MonitorStandIn network(String ssid, String password) {
        this.knownSsid = ssid;
        this.knownPassword = password;
        return this;
    }

    public void detach() {
        running = false;
        worker.interrupt();
        attached.remove(this);
    }

    /** The link drops (the monitor is switched off or out of range for a moment); it can be reconnected. */
    public void dropLink() {
        BluetoothGatt g = gatt;
        if (g != null) {
            reporting = false;
            ((ShadowBluetoothGatt) Shadow.extract(g)).notifyDisconnection(mac);
        }
    }

    public String ssid() {
        return ssid;
    }

    public String password() {
        return password;
    }

    public String serverIp() {
        return serverIp;
    }

    public int serverPort() {
        return serverPort;
    }

    public String syncedTime() {
        return syncedTime;
    }

    public boolean isReporting() {
        return reporting;
    }

    public int channel() {
        return channel;
    }

    public boolean isConnected() {
        BluetoothGatt g = gatt;
        if (g == null) {
            return false;
        }
        ShadowBluetoothGatt s = Shadow.extract(g);
        return s.isConnected() && !s.isClosed();
    }

    // ---- the radio ----

    /** A phone opened a GATT connection: offer the service and connect a moment later. */
    private void accept(final BluetoothGatt newGatt) {
        final ShadowBluetoothGatt s = Shadow.extract(newGatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notice = new BluetoothGattCharacteristic(NOTICE_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattCharacteristic send = new BluetoothGattCharacteristic(SEND_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(notice);
        service.addCharacteristic(send);
        s.addDiscoverableService(service);
        s.allowCharacteristicNotification(notice);
        final Relay r = new Relay(s.getGattCallback(), notice);
        s.setGattCallback(r);
        synchronized (this) {
            gatt = newGatt;
            relay = r;
            reporting = false;
            buffer.reset();
            incoming.clear();
        }
        // connectGatt has not returned yet: the link comes up shortly after, as on a phone
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    return;
                }
                if (running && gatt == newGatt && !s.isClosed()) {
                    s.notifyConnection(mac);
                }
            }
        }).start();
    }

    /** Sits between the shadow GATT and the app's callback: sees the app's writes and the link state. */
    private class Relay extends BluetoothGattCallback {
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic notice;

        Relay(BluetoothGattCallback app, BluetoothGattCharacteristic notice) {
            this.app = app;
            this.notice = notice;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState != BluetoothProfile.STATE_CONNECTED && relay == this) {
                reporting = false;
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue();
            if (value != null && relay == this) {
                incoming.offer(value.clone());
            }
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        /** Notifies one frame in packets of at most 20 bytes. */
        void notifyFrame(String frameHex) {
            byte[] frame = hexToBytes(frameHex);
            for (int i = 0; i < frame.length; i += 20) {
                byte[] part = new byte[Math.min(20, frame.length - i)];
                System.arraycopy(frame, i, part, 0, part.length);
                notice.setValue(part);
                app.onCharacteristicChanged(gatt, notice);
            }
        }
    }

    private void loop() {
        long next = System.currentTimeMillis() + TICK_MS;
        while (running) {
            try {
                byte[] part = incoming.poll(Math.max(1, next - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
                if (part != null) {
                    receive(part);
                }
                if (System.currentTimeMillis() >= next) {
                    next += TICK_MS;
                    tick();
                }
            } catch (InterruptedException e) {
                return;
            } catch (RuntimeException e) {
                // a shadow torn down under us (end of a test): keep the radio quiet
                e.printStackTrace();
            }
        }
    }

    // ---- advertising and timed reports ----

    private void tick() {
        advertise();
        ticks++;
        if (wifiStatusLeft > 0 && ticks >= wifiStatusAt && (ticks - wifiStatusAt) % 10 == 0) {
            wifiStatusLeft--;
            send(ProtocolNative.packageCmd(ProtocolNative.CMD_UP_WIFI_STATUS, String.format("%02X", wifiStatus)));
        }
        if (reporting && isConnected()) {
            report();
        }
    }

    private void advertise() {
        ShadowBluetoothAdapter shadow = Shadow.extract(adapter);
        Set<BluetoothAdapter.LeScanCallback> now;
        try {
            now = new HashSet<>(shadow.getLeScanCallbacks());
        } catch (RuntimeException e) {
            return;
        }
        served.retainAll(now);
        for (BluetoothAdapter.LeScanCallback callback : now) {
            if (served.add(callback)) {
                callback.onLeScan(device, -50 - random.nextInt(20), advertisement());
            }
        }
    }

    /** Flags and the complete local name. */
    private byte[] advertisement() {
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        byte[] record = new byte[5 + n.length];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (n.length + 1);
        record[4] = 0x09;
        System.arraycopy(n, 0, record, 5, n.length);
        return record;
    }

    private double phase;
    private int heartRate = 650, breatheRate = 160;

    /** Every 100 ms: heart and breath samples; every second the rates; now and then a movement. */
    private void report() {
        boolean moving = ticks % 150 < 5;
        StringBuilder heart = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            phase += 0.05;
            double h = Math.sin(phase * 2 * Math.PI * heartRate / 600.0);
            heart.append(sample((int) (h * 8000), 6, moving ? 0x07 : 0x01));
        }
        send(ProtocolNative.packageCmd(ProtocolNative.CMD_UP_HEARTBEAT_DATA, heart.toString()));
        double b = Math.sin(phase * 2 * Math.PI * breatheRate / 600.0);
        send(ProtocolNative.packageCmd(ProtocolNative.CMD_UP_BREATHE_DATA, sample((int) (b * 3000), 4, 0x01)));
        if (ticks % 10 == 0) {
            heartRate = 620 + random.nextInt(80);
            breatheRate = 140 + random.nextInt(50);
            send(ProtocolNative.packageCmd(ProtocolNative.CMD_UP_HEARTBEAT_RATE,
                    String.format("%04X%04X", heartRate, 650 + random.nextInt(10))));
            send(ProtocolNative.packageCmd(ProtocolNative.CMD_UP_BREATHE_RATE,
                    String.format("%04X%04X", breatheRate, 160 + random.nextInt(10))));
        }
        if (ticks % 150 == 0) {
            send(ProtocolNative.packageCmd(ProtocolNative.CMD_UP_MOVEING, "01"));
        }
    }

    /** One 4-byte sample as the app reads it: bytes i, i+1 the magnitude with the sign in the top bit. */
    private static String sample(int y, int points, int mode) {
        int m = Math.min(Math.abs(y), 0x7FFF);
        int high = (m >> 8) | (y < 0 ? 0x80 : 0);
        return String.format("%02X%02X%02X%02X", m & 0xFF, high, points, mode);
    }

    // ---- the app's frames ----

    private void receive(byte[] part) {
        buffer.write(part, 0, part.length);
        byte[] b = buffer.toByteArray();
        int start = 0;
        while (b.length - start >= 5) {
            if ((b[start] & 0xFF) != 0xF4 || (b[start + 1] & 0xFF) != 0xF5) {
                start++;
                continue;
            }
            int length = (b[start + 3] & 0xFF) + 5;
            if (b.length - start < length) {
                break;
            }
            byte[] frame = new byte[length];
            System.arraycopy(b, start, frame, 0, length);
            start += length;
            answer(frame);
        }
        buffer.reset();
        buffer.write(b, start, b.length - start);
    }

    private void answer(byte[] frame) {
        String parsed = ProtocolNative.parseSendCmd(frame);
        if (ProtocolNative.PARSE_ERROR.equals(parsed)) {
            return;
        }
        try {
            JSONObject o = new JSONObject(parsed);
            switch (o.getString("CMD")) {
                case "connectBT":
                    reply(ProtocolNative.CMD_CONNECT_BT, "00");
                    break;
                case "syncTime":
                    syncedTime = o.getString("time");
                    reply(ProtocolNative.CMD_SYNC_TIME, "00" + ascii(version));
                    break;
                case "getDevicesId":
                    reply(ProtocolNative.CMD_GET_DEVICES_ID, ascii(deviceId));
                    break;
                case "openReportData":
                    reporting = o.getInt("open") == 1;
                    channel = o.getInt("channel");
                    reply(ProtocolNative.CMD_OPEN_REPORT_DATA, "00");
                    break;
                case "setWifiSSID":
                    ssid = o.getString("value");
                    reply(ProtocolNative.CMD_SET_WIFI_SSID, "00");
                    break;
                case "setWifiPassword":
                    password = o.getString("value");
                    reply(ProtocolNative.CMD_SET_WIFI_PASSWORD, "00");
                    break;
                case "setServerInfo":
                    serverIp = o.getString("ip");
                    serverPort = o.getInt("port");
                    reply(ProtocolNative.CMD_SET_SERVER_INFO, "00");
                    // joins the WiFi (about 2.5 s), then reports the outcome once a second until acknowledged
                    boolean joined = ssid != null && password != null && password.length() >= 8
                            && (knownSsid == null || (knownSsid.equals(ssid) && knownPassword.equals(password)));
                    wifiStatus = joined ? 0 : 1;
                    wifiStatusLeft = 10;
                    wifiStatusAt = ticks + 25;
                    break;
                case "upWifiStatus":
                    wifiStatusLeft = 0;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reply(int cmd, String dataHex) {
        send(ProtocolNative.packageCmd(cmd, dataHex));
    }

    private void send(String frameHex) {
        Relay r = relay;
        if (r != null && isConnected() && !ProtocolNative.PACKAGE_ERROR.equals(frameHex)) {
            r.notifyFrame(frameHex);
        }
    }

    private static String ascii(String s) {
        StringBuilder sb = new StringBuilder();
        for (byte c : s.getBytes(StandardCharsets.US_ASCII)) {
            sb.append(String.format("%02X", c));
        }
        return sb.toString();
    }

    private static byte[] hexToBytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return b;
    }
}
