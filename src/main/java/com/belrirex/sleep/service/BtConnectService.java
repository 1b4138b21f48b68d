/*
 * Keeps a BLE link to one saved sleep device alive in the background and exchanges framed protocol
 * messages with it. A connect thread reconnects whenever the saved address is offline. It drives
 * connect, the GATT callbacks and a handshake that waits on reply fields. A parse thread turns hex
 * notifications queued by the callbacks into frames and hands them to the native parser; the JSON
 * replies either fill those reply fields or are rebroadcast to the app. Outgoing commands are
 * split into 20-byte writes, each waiting for the write callback, while a third thread refreshes
 * the login token every 15 minutes and app broadcasts start, stop or configure the connection
 * work.
 */
package com.belrirex.sleep.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.bm.sleep.protocol.ProtocolNative;
import com.belrirex.sleep.common.beans.UserInfo;
import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.belrirex.sleep.common.utils.InwiseUtils;
import com.belrirex.sleep.common.utils.LogUtils;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BtConnectService extends Service {
    private static final String TAG = "BtConnectService";
    private BluetoothAdapter mBluetoothAdapter;
    // 连接线程、GATT回调与主线程(广播)同时读写，故用并发Map；它不收null键
    private ConcurrentHashMap<String, BTInfo> bluetoothGattMap = new ConcurrentHashMap<>();
    private BtConnectServiceBinder binder;
    private Context mContext;
    private BtConnectReceiver baseReceiver = new BtConnectReceiver();
    private ReceiveDataParseThread mReceiveDataParseThread;
    private ReflshLoginThread mReflshLoginThread;
    /**
     * Hex strings of raw notification values, filled by receiveData on the GATT callback thread
     * and drained by ReceiveDataParseThread; cleared on every disconnect so stale bytes never join
     * a new session's frames.
     */
    private LinkedBlockingDeque<String> dataDeque = new LinkedBlockingDeque<>();
    private BtConnectThread mBtConnectThread;
    /**
     * Reply slots: a sender sets one to -1 (or null), resends its command in a loop and stops once
     * doParseReceiveData stores the device's RESULT here, so -1 means no reply yet.
     */
    private int openUpDataResult;
    private int syncTimeResult;
    private int conncetResult;
    private String getNumberResult;
    /**
     * Gate for the parse thread: while false, buffered data is dropped; doConnect clears it before
     * each reconnect and connectDevices sets it once services are discovered, so handshake replies
     * can be parsed.
     */
    private volatile boolean isOnlin;

    public static final String INTENT_ACTION_BT_SERVICE = "com.belrirex.sleep.service.BtConnectService";

    public static final String ACTION_BT_CONNECT_STATUS = "com.belrirex.sleep.service.ACTION_BT_CONNECT_STATUS";

    public static final String ACTION_RECEIVE_DATA = "com.belrirex.sleep.service.ACTION_RECEIVE_DATA";

    //连接状态
    public static final int STATE_DISCONNECTED = 0;
    /**
     * States pass DISCONNECTED, CONNECTING (connect), CONNECTED (GATT callback) and
     * SERVICES_DISCOVERED (displayGattServices); connectDevices waits for the last one.
     */
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_SERVICES_DISCOVERED = 3;

    /**
     * Compared with UUID.toString(), which yields lowercase text, so these constants must stay
     * lowercase to match.
     */
    public static final String SEND_UUID = "00002b11-0000-1000-8000-00805f9b34fb";
    public static final String OTA_SEND_UUID = "00002b12-0000-1000-8000-00805f9b34fb";
    public static final String NOTICE_UUID = "00002b10-0000-1000-8000-00805f9b34fb";
    public static final String SERVICE_UUID = "00001910-0000-1000-8000-00805f9b34fb";

    public static final int MSG_UART_READ_DATA = 1001;

    private static final int MSG_CONNECT_SUCCEED = 3001;
    private static final int MSG_WIFI_CONNECT_SUCCEED = 3002;

    /**
     * Built with no Looper argument, so it posts to the thread that creates the service, the main
     * thread, and lets BtConnectThread show toasts there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONNECT_SUCCEED:
                    ToastMgr.show("蓝牙连接成功");
                    break;
                case MSG_WIFI_CONNECT_SUCCEED:
                    ToastMgr.show("WIFI连接成功");
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // One binder is created lazily and returned to every client; getService hands back this
        // service instance.
        if (binder == null) {
            binder = new BtConnectServiceBinder();
        }
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(TAG, "BtConnectService onCreate");
        mContext = this;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // RECEIVER_NOT_EXPORTED exists only from API 33, hence the branch; with it the receiver
        // takes no broadcasts from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(baseReceiver, makeGattIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(baseReceiver, makeGattIntentFilter());
        }
    }

    /**
     * Adapter on/off plus the app's own actions that start, stop or configure the connection;
     * BtConnectReceiver handles each.
     */
    private IntentFilter makeGattIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("com.belrirex.sleep.activity.entry.ACTION_HAVA_DEVICES");
        intentFilter.addAction("com.belrirex.sleep.activity.entry.ACTION_NO_DEVICES");
        intentFilter.addAction("com.belrirex.sleep.activity.entry.ACTION_EXIT");
        intentFilter.addAction("com.belrirex.sleep.activity.mine.ACTION_CLOSE_UP_DATA");
        return intentFilter;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d(TAG, "BtConnectService onStartCommand");
        // The connect loop only starts when a device address has been saved; otherwise an
        // ACTION_HAVA_DEVICES broadcast starts it later.
        String address = (String) SharedPreferencesHelper.get(mContext, "connect_bt_address", null);
        if (!InwiseUtils.isStringEmpty(address)) {
            startServiceThread();
        }
        // onStartCommand can run many times for one service instance, so the null checks keep a
        // single parse thread and a single token thread.
        if (mReceiveDataParseThread == null) {
            mReceiveDataParseThread = new ReceiveDataParseThread();
            mReceiveDataParseThread.start();
        }
        if (mReflshLoginThread == null) {
            mReflshLoginThread = new ReflshLoginThread();
            mReflshLoginThread.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "BtConnectService onDestroy");
        // Unregistered first; stopServiceThread then disconnects and closes every GATT and stops
        // the connect thread, and closeAll empties the map again.
        unregisterReceiver(baseReceiver);
        if (mReceiveDataParseThread != null) {
            mReceiveDataParseThread.stopThread();
            mReceiveDataParseThread = null;
        }
        if (mReflshLoginThread != null) {
            mReflshLoginThread.stopThread();
            mReflshLoginThread = null;
        }
        stopServiceThread();
        closeAll();
    }

    /**
     * Sends packageOpenReportData(0, 1) to the saved device, but only while it is online; the loop
     * runs on its own thread because it sleeps.
     */
    private void closeUpdata() {
        final String address = (String) SharedPreferencesHelper.get(this, "connect_bt_address", null);
        if (isOnlien(address)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // do/while with retry-- > 0 makes 21 attempts at 500 ms, about 10.5 s;
                    // openUpDataResult is set by the parse thread when an openReportData reply
                    // arrives.
                    int retry = 20;
                    openUpDataResult = -1;
                    do {
                        String cmd = ProtocolNative.packageOpenReportData(0, 1);
                        sendData(address, cmd);
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (openUpDataResult != -1) {
                            break;
                        }
                    } while (retry-- > 0);
                }
            }).start();
        }
    }

    /**
     * Sends the phone's current local time plus the device address without colons, resending once
     * per second until the parse thread stores a syncTime reply; called by doConnect after each
     * successful reconnect.
     */
    public void syncTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String address = (String) SharedPreferencesHelper.get(BtConnectService.this, "connect_bt_address", null);
                Calendar c = Calendar.getInstance();
                // The year goes as an offset from 2000, and Calendar months start at 0, hence the
                // +1.
                int year = c.get(Calendar.YEAR) - 2000;
                int month = c.get(Calendar.MONTH) + 1;
                int day = c.get(Calendar.DAY_OF_MONTH);
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                int second = c.get(Calendar.SECOND);
                // 21 attempts of 1 s each; after the last failed attempt the post-decrement leaves
                // retry at -1, which the check below reads as failure, while a break keeps it at 0
                // or more.
                int retry = 20;
                syncTimeResult = -1;
                do {
                    String cmd = ProtocolNative.packageSyncTime(year, month, day, hour, minute, second, address.replace(":", ""));
                    sendData(address, cmd);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (syncTimeResult != -1) {
                        break;
                    }
                } while (retry-- > 0);
                if (retry < 0) {
                    LogUtils.e(TAG, "时间同步失败");
                }
            }
        }).start();
    }

    /**
     * False when the device has no Bluetooth adapter.
     */
    public boolean isEanble() {
        if (mBluetoothAdapter != null) {
            return mBluetoothAdapter.isEnabled();
        } else {
            return false;
        }
    }

    /**
     * Returns true when a connection attempt was started, not when the link is up; the outcome
     * arrives later through BTGattCallback and is awaited by connectDevices.
     */
    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            LogUtils.w(TAG, "connect : BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // The map entry is created before connecting so the callback, which looks the address up
        // on each event, finds it.
        BTInfo bi = bluetoothGattMap.get(address);
        if (bi == null) {
            bi = new BTInfo();
            bi.setAddress(address);
            bluetoothGattMap.put(address, bi);
        }
        // An existing GATT is reused with connect(); doConnect closes the old GATT first, so on
        // its path a new one is normally created below.
        if (bi.getAddress() != null && address.equals(bi.getAddress()) && bi.getBluetoothGatt() != null) {
            LogUtils.d(TAG, "connect : Trying to use an existing mBluetoothGatt for connection.");
            if (bi.getBluetoothGatt().connect()) {
                bi.setConnectionState(STATE_CONNECTING);
                return true;
            } else {
                return false;
            }
        }
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            LogUtils.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // autoConnect is false, so this is a direct one-off attempt; the callback is bound to this
        // address.
        BluetoothGatt mBluetoothGatt = device.connectGatt(this, false, new BTGattCallback(address));
        if (mBluetoothGatt == null) {
            return false;
        }
        LogUtils.d(TAG, "create a new connection for " + address);
        bi.setAddress(address);
        bi.setBluetoothGatt(mBluetoothGatt);
        bi.setConnectionState(STATE_CONNECTING);
        return true;
    }

    /**
     * Marks the entry offline and disconnected at once instead of waiting for the callback, so
     * doConnect treats it as needing a reconnect.
     */
    public void disconnect(String address) {
        if (mBluetoothAdapter == null || bluetoothGattMap.get(address) == null || bluetoothGattMap.get(address).getBluetoothGatt() == null) {
            return;
        }
        bluetoothGattMap.get(address).getBluetoothGatt().disconnect();
        bluetoothGattMap.get(address).setOnline(false);
        bluetoothGattMap.get(address).setConnectionState(STATE_DISCONNECTED);
    }

    /**
     * Releases the GATT client and clears the reference, so the next connect creates a new one
     * through connectGatt.
     */
    public void close(String address) {
        if (mBluetoothAdapter == null || bluetoothGattMap.get(address) == null || bluetoothGattMap.get(address).getBluetoothGatt() == null) {
            return;
        }
        bluetoothGattMap.get(address).getBluetoothGatt().close();
        bluetoothGattMap.get(address).setBluetoothGatt(null);
    }

    /**
     * Online means the handshake in doConnect succeeded, not just that the link is up; null or
     * unknown ids give false.
     */
    public boolean isOnlien(String id) {
        BTInfo bi = id == null ? null : bluetoothGattMap.get(id);
        if (bi != null) {
            return bi.isOnline();
        } else {
            return false;
        }
    }

    public void setOnline(String id, boolean online) {
        BTInfo bi = bluetoothGattMap.get(id);
        if (bi != null) {
            bi.setOnline(online);
        }
    }

    /**
     * ConcurrentHashMap iterators are weakly consistent, so this loop does not fail if callbacks
     * or other threads change the map meanwhile.
     */
    public void disconnectAll() {
        Iterator<String> iterator = bluetoothGattMap.keySet().iterator();
        while (iterator.hasNext()) {
            String address = iterator.next();
            disconnect(address);
        }
    }

    public void closeAll() {
        Iterator<String> iterator = bluetoothGattMap.keySet().iterator();
        while (iterator.hasNext()) {
            String address = iterator.next();
            close(address);
        }
        // After this, callbacks of old GATTs find no entry and only log.
        bluetoothGattMap.clear();
    }

    /**
     * 通过反射调用 refresh 清理本地的GATT服务缓存
     */
    private boolean refreshGattCache(BluetoothGatt bluetoothGatt) {
        boolean isSuccess = false;
        if (bluetoothGatt != null) {
            try {
                // refresh is looked up by reflection; a missing method or any thrown exception
                // leaves the result false.
                Method refreshMethod = BluetoothGatt.class.getMethod("refresh");
                if (refreshMethod != null) {
                    refreshMethod.setAccessible(true);
                    isSuccess = (Boolean) refreshMethod.invoke(bluetoothGatt);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtils.d(TAG, "refreshDeviceCache return = " + isSuccess);
        return isSuccess;
    }


    /**
     * Takes a hex command string from ProtocolNative; empty input or the "packageCmdError" marker
     * sends nothing and returns false. Both overloads lock on the service, so one message's chunks
     * finish before another starts, which the single shared sendOk flag needs.
     */
    public synchronized boolean sendData(String id, String cmdStr) {
        boolean ret = false;
        if (InwiseUtils.isStringEmpty(cmdStr) || cmdStr.equals("packageCmdError")) {
            ret = false;
            LogUtils.d(TAG, "send data = " + cmdStr + " : " + ret);
            return ret;
        }
        ret = wirteData(id, InwiseUtils.hexStringToBytes(cmdStr));
        LogUtils.d(TAG, "send data = " + cmdStr + " : " + ret);
        return ret;
    }

    /**
     * Raw-bytes variant with the same locking and logging.
     */
    public synchronized boolean sendData(String id, byte[] cmdStr) {
        boolean ret = wirteData(id, cmdStr);
        LogUtils.d(TAG, "send data = " + InwiseUtils.bytesToHexString(cmdStr) + " : " + ret);
        return ret;
    }

    /**
     * Returns true only when every chunk was written and confirmed by onCharacteristicWrite; a
     * missing entry, GATT or write characteristic, or a timed-out chunk, returns false, possibly
     * after earlier chunks were already sent.
     */
    private boolean wirteData(String id, byte[] data) {
        boolean ret = false;
        BTInfo btInfo = id == null ? null : bluetoothGattMap.get(id);

        if (mBluetoothAdapter == null || btInfo == null || data == null) {
            return ret;
        }
        // Ceiling of length / 20; for 45 bytes, packCount is 3 with chunk sizes 20, 20 and 5.
        int packCount = data.length % 20 == 0 ? (data.length / 20) : (data.length / 20 + 1);
        for (int i = 0; i < packCount; i++) {
            int pack_size = (data.length - i * 20) >= 20 ? 20 : (data.length - i * 20);
            byte[] sendData = new byte[pack_size];
            System.arraycopy(data, i * 20, sendData, 0, pack_size);
            if (btInfo.getBluetoothGatt() != null && btInfo.getWriteCharacter() != null) {
                // Cleared before each write so the wait below only ends on this chunk's callback.
                sendOk = false;
                btInfo.getWriteCharacter().setValue(sendData);
                btInfo.getBluetoothGatt().writeCharacteristic(btInfo.getWriteCharacter());
            } else {
                return ret;
            }
            //等待写入回调，最多约1秒
            int retry = 500;
            // Polls 500 times at 2 ms; an interrupt is swallowed and the polling goes on.
            while (!sendOk) {
                if (retry-- <= 0) {
                    return ret;
                }
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Written by the GATT callback thread and read by the sending thread, hence volatile.
     */
    private volatile boolean sendOk = false;

    /**
     * Called after connect on BtConnectThread. Returns 0 on success and -1 on a missing entry,
     * disconnect, timeout or no reply. A nonzero connectBT RESULT from the device is returned as
     * is, and 10 means binding read an id not starting with "IHM".
     */
    public int connectDevices(String address, boolean isbind) throws InterruptedException {
        BTInfo btInfo = bluetoothGattMap.get(address);
        if (btInfo != null) {
            int retry = 10;
            // Up to 10 checks 500 ms apart, about 5 s, for displayGattServices to reach
            // SERVICES_DISCOVERED; a fall back to DISCONNECTED ends the wait at once.
            while (btInfo.getConnectionState() != STATE_SERVICES_DISCOVERED) {
                if (retry-- <= 0) {
                    return -1;
                }
                LogUtils.d(TAG, "connecting...... mConnectionState = " + btInfo.getConnectionState());
                if (btInfo.getConnectionState() == STATE_DISCONNECTED) {
                    return -1;
                }
                Thread.sleep(500);
            }
        } else {
            return -1;
        }
        //允许数据处理线程解析数据
        isOnlin = true;
        // 5 attempts at 500 ms; conncetResult is filled from the connectBT reply, and retry >= 0
        // afterwards means a reply arrived before attempts ran out.
        int retry = 4;
        conncetResult = -1;
        do {
            sendData(address, ProtocolNative.packageConnectBt());
            Thread.sleep(500);
            if (conncetResult != -1) {
                break;
            }
        } while (retry-- > 0);

        if (retry >= 0) {
            if (conncetResult == 0) {
                // Binding also reads the device id: after 3 s, a fixed command is resent up to 21
                // times until a getDevicesId reply sets getNumberResult.
                if (isbind) {
                    Thread.sleep(3000);
                    retry = 20;
                    getNumberResult = null;
                    do {
                        sendData(address, InwiseUtils.hexStringToBytes("F4F50A01000B"));
                        Thread.sleep(500);
                        if (getNumberResult != null) {
                            break;
                        }
                    } while (retry-- > 0);

                    if (retry >= 0) {
                        // Only an id starting with "IHM" is saved as devices_number; any other id
                        // returns 10.
                        if (getNumberResult != null && getNumberResult.startsWith("IHM")) {
                            SharedPreferencesHelper.put(mContext, "devices_number", getNumberResult);
                            return 0;
                        } else {
                            return 10;
                        }
                    } else {
                        return -1;
                    }
                }
                return 0;
            } else {
                return conncetResult;
            }
        }
        return -1;
    }

    /**
     * Logs in again with the stored phone number and password every 15 minutes and saves the
     * returned token and key; it runs for the life of the service.
     */
    class ReflshLoginThread extends Thread {
        // 在此置位而非 run() 中，线程尚未运行时 stopThread 也能让它结束
        private volatile boolean isStart = true;

        /**
         * interrupt wakes the thread from its long sleep; the loop then ends at its next isStart
         * check.
         */
        public void stopThread() {
            this.isStart = false;
            interrupt();
        }

        @Override
        public void run() {
            LogUtils.d(TAG, "开启登录刷新token线程");
            // Exceptions from doLogin, including network and JSON errors, are caught so one failed
            // refresh does not end the thread.
            while (isStart) {
                try {
                    Thread.sleep(15 * 60 * 1000);//15分钟后刷新
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    doLogin();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LogUtils.e(TAG, "退出登录刷新token线程");
        }

        /**
         * Does nothing when no user or password is stored; a non-success HTTP response is closed
         * and ignored.
         */
        private void doLogin() throws Exception {
            UserInfo info = (UserInfo) SharedPreferencesHelper.getObject(BtConnectService.this, "user_info");
            String password = (String) SharedPreferencesHelper.get(BtConnectService.this, "password", null);
            if (info == null || password == null) {
                return;
            }
            String url = InwiseOkHttpUtil.getLoginUrl(info.getPhoneNo());
            Response response = OkHttpUtils.post().url(url).addParams("password", password).build().execute();
            if (response == null || !response.isSuccessful()) {
                if (response != null) {
                    response.close();
                }
                return;
            }
            // string() reads the whole body and closes it.
            String message = response.body().string();
            JSONObject obj = new JSONObject(message);
            // Only codeId 1 is treated as success; the token is saved as "token" and the key as
            // "sign".
            int codeId = obj.getInt("codeId");
            if (codeId != 1) {
                return;
            }
            LogUtils.d(TAG, "重新登录刷新token成功");
            JSONObject dataObj = obj.getJSONObject("dataObject");
            String key = dataObj.getString("key");
            String token = dataObj.getString("token");
            SharedPreferencesHelper.put(mContext, "token", token);
            SharedPreferencesHelper.put(mContext, "sign", key);
        }
    }

    /**
     * online is 1 for connected and 0 for lost; receivers also get the device address.
     */
    private void broadcastBtConnectStatus(int online, String address) {
        Intent intent = new Intent(ACTION_BT_CONNECT_STATUS);
        intent.putExtra("online", online);
        intent.putExtra("address", address);
        sendBroadcast(intent);
    }

    /**
     * data is the JSON text from the native parser.
     */
    private void broadcastReceiveData(String data) {
        Intent intent = new Intent(ACTION_RECEIVE_DATA);
        intent.putExtra("data", data);
        sendBroadcast(intent);
    }

    /**
     * Runs on the GATT callback thread, so it only hex-encodes and queues; framing and parsing
     * happen on ReceiveDataParseThread. Empty values and failed encodings are skipped.
     */
    private void receiveData(BluetoothGattCharacteristic characteristic) {
        byte[] data = characteristic.getValue();
        if (data != null && data.length > 0) {
            String dataStr = InwiseUtils.bytesToHexString(data);
            if (dataStr == null) {
                return;
            }
            dataDeque.offer(dataStr);
        }
    }

    /**
     * Starts at most one connect thread; after stopServiceThread clears the field, a later call
     * starts a new one.
     */
    public void startServiceThread() {
        if (mBtConnectThread == null) {
            mBtConnectThread = new BtConnectThread();
            mBtConnectThread.start();
        }
    }

    /**
     * Clears queued data and tears down every GATT before stopping the loop; the map is emptied,
     * so a restarted loop begins with fresh entries.
     */
    public void stopServiceThread() {
        dataDeque.clear();
        disconnectAll();
        closeAll();
        if (mBtConnectThread != null) {
            mBtConnectThread.stopThread();
            mBtConnectThread = null;
        }
    }

    /**
     * Retries the connection every 5 s until stopped; each pass only acts when the saved device is
     * offline.
     */
    class BtConnectThread extends Thread {
        // 在此置位而非 run() 中，线程尚未运行时 stopThread 也能让它结束
        private volatile boolean isStart = true;

        private void stopThread() {
            this.isStart = false;
            interrupt();
        }

        @Override
        public void run() {
            LogUtils.d(TAG, "开启蓝牙连接线程");
            // An interrupt from stopThread, during the sleep or inside connectDevices, is caught
            // here, and the loop then exits on isStart.
            while (isStart) {
                try {
                    doConnect();
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            LogUtils.e(TAG, "退出蓝牙连接线程");
        }

        /**
         * 循环执行连接操作直到成功，蓝牙设备主动断开也会走这里重连
         */
        private void doConnect() throws InterruptedException {
            // While the adapter is off the pass does nothing; after it is switched back on,
            // entries marked offline by BtConnectReceiver are reconnected on the next pass.
            if (mBluetoothAdapter == null || !isEanble()) {
                return;
            }
            final String address = (String) SharedPreferencesHelper.get(mContext, "connect_bt_address", null);
            if (InwiseUtils.isStringEmpty(address)) {
                return;
            }
            // Same lazy entry creation as connect, so isOnline can be read before any connection
            // exists.
            BTInfo bi = bluetoothGattMap.get(address);
            if (bi == null) {
                bi = new BTInfo();
                bi.setAddress(address);
                bluetoothGattMap.put(address, bi);
            }
            //当前处于断开连接状态，进行连接操作
            if (!bi.isOnline()) {
                // Blocks parsing of leftover data, drops the old GATT entirely and pauses 200 ms
                // before a new connectGatt.
                isOnlin = false;
                disconnect(address);
                close(address);
                Thread.sleep(200);
                //尝试重连
                connect(address);
                // isbind is false here, so only the connectBT handshake runs; any other result
                // leaves the entry offline and the next pass, 5 s later, tries again.
                int ret = connectDevices(address, false);
                if (ret == 0) {
                    //连接成功
                    bi.setOnline(true);
                    broadcastBtConnectStatus(1, address);
                    syncTime();
                    mHandler.sendEmptyMessage(MSG_CONNECT_SUCCEED);
                }
            }
        }
    }

    /**
     * Reassembles frames from queued hex strings and dispatches each to doParseReceiveData. A
     * frame may be split over several notifications, or several frames may share one, so leftovers
     * stay in the builder for the next pass.
     */
    class ReceiveDataParseThread extends Thread {
        /**
         * Only this thread touches the builder, so a plain StringBuilder is used.
         */
        private StringBuilder builder = new StringBuilder();
        // 在此置位而非 run() 中，线程尚未运行时 stopThread 也能让它结束
        private volatile boolean isStart = true;
        /**
         * Set from the firmware version in each syncTime reply.
         */
        private boolean isEncrypted = false;

        /**
         * Sets the flag and interrupts the 5 ms sleep so the loop ends promptly.
         */
        private void stopThread() {
            this.isStart = false;
            interrupt();
        }

        private void clear() {
            this.builder.delete(0, this.builder.length());
        }

        @Override
        public void run() {
            LogUtils.d(TAG, "开启数据处理线程");
            while (isStart) {
                // Polls every 5 ms instead of blocking on take(), so isStart is rechecked even
                // when no data comes.
                if (dataDeque.size() > 0) {
                    String data = dataDeque.poll();
                    if (data != null) {
                        builder.append(data);
                        do {
                            // While the gate is closed, everything buffered is dropped, including
                            // a partial frame.
                            if (!isOnlin) {
                                if (builder.length() > 0) {
                                    builder.delete(0, builder.length());
                                }
                                break;
                            }
                            //包头 f4f5，第4字节为数据长度，整包长度为 (数据长度+5) 字节
                            int index = builder.toString().indexOf("f4f5");
                            // Offsets count hex characters, two per byte, and a builder longer
                            // than 8 ensures the length byte at chars 6-7 is present. A header
                            // further in discards the junk before it, while no header or too
                            // little data after one leaves the builder for the next notification.
                            if (index == 0 && builder.length() > 8) {
                                String lengthStr = builder.toString().substring(6, 8);
                                int length = Integer.parseInt(lengthStr, 16);
                                // Example: length byte "03" gives (3 + 5) * 2 = 16 characters, an
                                // 8-byte frame.
                                length = (length + 5) * 2;
                                if (builder.toString().length() >= length) {
                                    String cmd = builder.toString().substring(0, length);
                                    try {
                                        doParseReceiveData(cmd);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Removes only the consumed frame; the loop then looks for
                                    // another frame already in the buffer.
                                    builder.delete(0, length);
                                } else {
                                    break;
                                }
                            } else if (index > 0) {
                                //error data
                                builder.delete(0, index);
                                LogUtils.e(TAG, "丢失： " + index + "个数据");
                            } else {
                                break;
                            }
                        } while (true);
                    }
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            LogUtils.e(TAG, "退出数据处理线程");
        }

        /**
         * The native parser returns JSON text with a CMD field, or empty or "parseCmdError" for
         * frames it rejects, which are ignored. JSON errors propagate to run, which logs them and
         * drops the frame.
         */
        private void doParseReceiveData(String data) throws JSONException {
            String ret = ProtocolNative.parseReceiveCmd(InwiseUtils.hexStringToBytes(data));
            LogUtils.d(TAG, "data [" + data + "] parse json [" + ret + "]");
            if (InwiseUtils.isStringEmpty(ret) || ret.equals("parseCmdError")) {
                return;
            }
            JSONObject object = new JSONObject(ret);
            String cmd = object.getString("CMD");
            // Replies to commands this service waits on fill the reply slots polled by the sending
            // loops; the others are rebroadcast to the app.
            switch (cmd) {
                case "syncTime":
                    syncTimeResult = object.getInt("RESULT");
                    String version = object.getString("version");
                    SharedPreferencesHelper.put(mContext, "sf_version", version);
                    // Compared as strings after dropping "V"; for "V1.0.2", "1.0.2" is greater
                    // than "1.0.1", so isEncrypted becomes true.
                    if (version.startsWith("V")) {
                        if (version.replace("V", "").compareTo("1.0.1") > 0) {
                            //>1.0.1 使用加密
                            isEncrypted = true;
                        } else {
                            isEncrypted = false;
                        }
                    } else {
                        isEncrypted = false;
                    }
                    break;
                case "connectBT":
                    conncetResult = object.getInt("RESULT");
                    break;
                case "openReportData":
                    openUpDataResult = object.getInt("RESULT");
                    broadcastReceiveData(ret);
                    break;
                case "getDevicesId":
                    // The RESULT field is converted by asciiToString before connectDevices checks
                    // its prefix.
                    getNumberResult = InwiseUtils.asciiToString(object.getString("RESULT"));
                    break;
                case "upWifiStatus":
                    broadcastReceiveData(ret);
                    // The reply carries a ready-made hex ack that is written back to the saved
                    // device; sendData hex-decodes it.
                    String ack = object.getString("ack");
                    sendData((String) SharedPreferencesHelper.get(mContext, "connect_bt_address", null), ack);
                    break;
                default:
                    broadcastReceiveData(ret);
                    break;
            }
        }
    }

    /**
     * Per-address record held in bluetoothGattMap: the GATT client, the write characteristics
     * found by discovery, the connection state and whether the handshake succeeded.
     */
    class BTInfo {
        private int connectionState = STATE_DISCONNECTED;
        private BluetoothGatt bluetoothGatt;
        private BluetoothGattCharacteristic writeCharacter;
        private BluetoothGattCharacteristic otaWriteCharacter;
        /**
         * True only after a successful connectDevices in doConnect; any disconnect, failed
         * discovery or adapter shutdown resets it.
         */
        private boolean isOnline;
        private String address;

        public BluetoothGatt getBluetoothGatt() {
            return bluetoothGatt;
        }

        public void setBluetoothGatt(BluetoothGatt bluetoothGatt) {
            this.bluetoothGatt = bluetoothGatt;
        }

        public BluetoothGattCharacteristic getWriteCharacter() {
            return writeCharacter;
        }

        public void setWriteCharacter(BluetoothGattCharacteristic writeCharacter) {
            this.writeCharacter = writeCharacter;
        }

        public BluetoothGattCharacteristic getOtaWriteCharacter() {
            return otaWriteCharacter;
        }

        public void setOtaWriteCharacter(BluetoothGattCharacteristic otaWriteCharacter) {
            this.otaWriteCharacter = otaWriteCharacter;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getConnectionState() {
            return connectionState;
        }

        public void setConnectionState(int connectionState) {
            this.connectionState = connectionState;
        }

        public boolean isOnline() {
            return isOnline;
        }

        public void setOnline(boolean online) {
            isOnline = online;
        }
    }

    /**
     * One callback per connectGatt, holding the address so each event looks up the current BTInfo;
     * entries removed by closeAll are ignored.
     */
    class BTGattCallback extends BluetoothGattCallback {
        private String address;

        public BTGattCallback(String id) {
            address = id;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            BTInfo bt = bluetoothGattMap.get(address);
            if (bt == null) {
                LogUtils.d(TAG, address + " error bt devices !");
                return;
            }
            // Service discovery starts as soon as the link is up; its result lands in
            // onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                LogUtils.d(TAG, address + " BLE蓝牙连接成功...");
                bt.setConnectionState(STATE_CONNECTED);
                if (bt.getBluetoothGatt() != null) {
                    bt.getBluetoothGatt().discoverServices();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                LogUtils.e(TAG, address + " BLE蓝牙断开连接! status = " + status);
                // A drop clears queued data, reports offline to the app and marks the entry
                // offline so BtConnectThread reconnects on its next pass.
                dataDeque.clear();
                broadcastBtConnectStatus(0, address);
                bt.setOnline(false);
                bt.setConnectionState(STATE_DISCONNECTED);
                //清理GATT服务缓存
                if (bt.getBluetoothGatt() != null) {
                    refreshGattCache(bt.getBluetoothGatt());
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BTInfo bt = bluetoothGattMap.get(address);
            if (bt == null) {
                LogUtils.d(TAG, address + " error bt devices !");
                return;
            }
            // On success the entry advances to SERVICES_DISCOVERED inside displayGattServices;
            // failure marks it offline like a disconnect, which also ends the wait in
            // connectDevices.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogUtils.d(TAG, address + " BLE蓝牙发现服务成功...");
                if (bt.getBluetoothGatt() != null) {
                    displayGattServices(bt, gatt);
                }
            } else {
                dataDeque.clear();
                LogUtils.e(TAG, address + " BLE蓝牙发现服务失败！ status = " + status);
                broadcastBtConnectStatus(0, address);
                bt.setOnline(false);
                bt.setConnectionState(STATE_DISCONNECTED);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Set for any status, so a failed write also counts as done and releases the wait in
            // wirteData.
            sendOk = true;
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications from the NOTICE characteristic arrive here once enabled in
            // displayGattServices.
            receiveData(characteristic);
        }

        /**
         * An empty service list disconnects; otherwise the state is set to SERVICES_DISCOVERED
         * before the scan, then the notify characteristic is enabled and the two write
         * characteristics are kept.
         */
        private void displayGattServices(BTInfo bt, BluetoothGatt gatt) {
            List<BluetoothGattService> gattServices = gatt.getServices();
            if (gattServices == null || gattServices.size() == 0) {
                disconnect(bt.getAddress());
                return;
            }
            bt.setConnectionState(STATE_SERVICES_DISCOVERED);
            for (BluetoothGattService gattService : gattServices) {
                List<BluetoothGattCharacteristic> gattCharacteristics =
                        gattService.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    // Matches by UUID across every service, not only SERVICE_UUID.
                    if (gattCharacteristic.getUuid().toString().equals(NOTICE_UUID)) {
                        bt.getBluetoothGatt().setCharacteristicNotification(gattCharacteristic, true);
                    } else if (gattCharacteristic.getUuid().toString().equals(SEND_UUID)) {
                        bt.setWriteCharacter(gattCharacteristic);
                    } else if (gattCharacteristic.getUuid().toString().equals(OTA_SEND_UUID)) {
                        bt.setOtaWriteCharacter(gattCharacteristic);
                    }
                }
            }
        }
    }

    /**
     * Returned from onBind so bound clients can call the service's public methods directly.
     */
    public class BtConnectServiceBinder extends Binder {
        public BtConnectService getService() {
            return BtConnectService.this;
        }
    }

    /**
     * Runs on the main thread; adapter changes and app actions map to marking offline, thread
     * start or stop, or closeUpdata.
     */
    public class BtConnectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        // Turning the adapter off only marks entries offline and reports it; their
                        // GATTs are closed by doConnect on its first pass after the adapter is
                        // back on.
                        for (String address : bluetoothGattMap.keySet()) {
                            BTInfo info = bluetoothGattMap.get(address);
                            if (info != null) {
                                info.setOnline(false);
                                broadcastBtConnectStatus(0, address);
                            }
                        }
                        LogUtils.d(TAG, "----> 手动关闭蓝牙");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        LogUtils.d(TAG, "----> 手动开启蓝牙");
                        break;
                }
            } else if ("com.belrirex.sleep.activity.entry.ACTION_HAVA_DEVICES".equals(intent.getAction())) {
                //start bt connect thread
                startServiceThread();
            } else if ("com.belrirex.sleep.activity.entry.ACTION_NO_DEVICES".equals(intent.getAction())) {
                //stop bt connect thread
                stopServiceThread();
            } else if ("com.belrirex.sleep.activity.entry.ACTION_EXIT".equals(intent.getAction())) {
                //stop bt connect thread
                stopServiceThread();
            } else if ("com.belrirex.sleep.activity.mine.ACTION_CLOSE_UP_DATA".equals(intent.getAction())) {
                //close up data
                closeUpdata();
            }
        }
    }
}
