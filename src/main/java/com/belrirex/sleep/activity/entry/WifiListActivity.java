/*
 * Lists nearby Wi-Fi networks and sends the chosen network's name, password and a server address
 * to a device over a bound Bluetooth service. A scan fills the shared list through a broadcast
 * receiver and the main-thread handler, and tapping a row opens a dialog whose callback starts a
 * worker thread. That worker sends each setting, then polls result fields that the receiver fills
 * from the service's data broadcasts, using -1 to mean no reply yet. The service binding and
 * receiver live only between onResume and onPause, so the worker can reach the device only while
 * the screen is resumed. The "input" launch extra decides where back, exit and success lead.
 */
package com.belrirex.sleep.activity.entry;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bm.sleep.protocol.ProtocolNative;
import com.belrirex.sleep.R;
import com.belrirex.sleep.common.Dialog.WifiDialog;
import com.belrirex.sleep.common.Lisitenter.DeviceListLisitenter;
import com.belrirex.sleep.common.adapter.DeviceAdapter;
import com.belrirex.sleep.common.beans.BluetoothData;
import com.belrirex.sleep.common.constants.InwiseConstants;
import com.belrirex.sleep.common.mvp.BaseActivity;
import com.belrirex.sleep.common.mvp.BasePresenter;
import com.belrirex.sleep.common.utils.ActivityManager;
import com.belrirex.sleep.common.utils.InwiseUtils;
import com.belrirex.sleep.common.utils.LogUtils;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.common.utils.WifiUtils;
import com.belrirex.sleep.service.BtConnectService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiListActivity extends BaseActivity implements WifiDialog.OnWifiClickListener{
    /**
     * Message codes that the scan and config worker threads post to mHandler, so that list
     * updates, toasts and navigation run on the main thread.
     */
    private static final int MSG_GET_WIFI_INFO = 2101;
    private static final int MSG_CONFIG_WIFI_SUCCEED = 2102; //连接成功
    private static final int MSG_CONFIG_WIFI_FAIL = 2103;    //失败
    private static final int APP_EXIT = 2104;    //退出app
    private static final String TAG = "WifiListActivity";

    @BindView(R.id.tv_scan)
    TextView tv_scan;
    @BindView(R.id.device_recycler)
    RecyclerView device_recycler;
    @BindView(R.id.text_next)
    TextView textNext;
    @BindView(R.id.img_back)
    LinearLayout imgBack;

    private List<BluetoothData> mList = new ArrayList<>();
    private DeviceAdapter mAdapter;
    private WifiDialog mDialog;
    private BtServiceConnection btConnect;
    private BtConnectService mBtConnectService;
    /**
     * Each result starts at -1 when its step begins and is overwritten by the receiver when a
     * reply with the matching CMD arrives; the worker only tests for a change from -1, so any
     * RESULT value counts as a reply.
     */
    private int setWifiSSIdResult, setWifiPasswordResult, setServerInfoResult;
    private int wifiConnectResult;
    /**
     * Launch mode from the "input" extra, default 0: 1 hides the next button, keeps normal
     * back-key handling and skips StartUserActivity after success; 0 returns to
     * DeviceBindedActivity on exit.
     */
    private int input;
    private long exitTime;

    /**
     * The value is stored under the "input" key that init reads back.
     */
    public static Intent getLaunchIntent(Context context, int input) {
        Intent intent = new Intent(context, WifiListActivity.class);
        intent.putExtra("input", input);
        return intent;
    }


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Keeps the display awake while this window is shown, which covers the wait of up to about
        // sixty seconds for the device's Wi-Fi status.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        input = getIntent().getIntExtra("input", 0);
        if (input == 1) {
            textNext.setVisibility(View.GONE);
        }
        // initData must run first, because startGetWifiList calls notifyDataSetChanged on
        // mAdapter, which only initData creates.
        initData();
        startGetWifiList();
    }

    private void stopBtConnectService() {
        Intent service = new Intent(this, BtConnectService.class);
        stopService(service);
    }

    @Override
    protected void doDestroy() {

    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The list is cleared even when no result object came, and the new entries go into
                // the same list instance the adapter was built with.
                case MSG_GET_WIFI_INFO:
                    mList.clear();
                    if (msg.obj != null) {
                        List<BluetoothData> tempList = (List<BluetoothData>) msg.obj;
                        mList.addAll(tempList);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                // Outside mode 1, success moves on to StartUserActivity; in every mode this screen
                // then closes.
                case MSG_CONFIG_WIFI_SUCCEED:
                    hideLoading();
                    ToastMgr.show("配置wifi成功！");
                    if (input != 1) {
                        startActivity(StartUserActivity.getLaunchIntent(WifiListActivity.this));
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                    finish();
                    break;
                case MSG_CONFIG_WIFI_FAIL:
                    hideLoading();
                    ToastMgr.show("配置wifi失败，请重试");
                    break;
                case APP_EXIT:
                    ActivityManager.getAppManager().appExit();
                    break;
            }
        }
    };

    /**
     * 按下退出按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Outside mode 1, back goes through exit(), and super.onKeyDown is skipped for that key.
        if (keyCode == KeyEvent.KEYCODE_BACK && input != 1) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * For example, with input 0 the user lands on DeviceBindedActivity with argument 1; with any
     * other value the screen just closes, which matches the img_back button.
     */
    public void exit() {
        if (input == 0) {
            startActivity(DeviceBindedActivity.getLaunchIntent(this, 1));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause nulls btConnect, so a new connection object is made on each resume.
        if (btConnect == null) {
            btConnect = new BtServiceConnection();
        }
        // setPackage limits the action-based intent to this app, and BIND_AUTO_CREATE starts the
        // service if it is not running.
        Intent btservice = new Intent("com.belrirex.sleep.service.BtConnectService");
        btservice.setPackage(getPackageName());
        bindService(btservice, btConnect, BIND_AUTO_CREATE);
        registerReceiver(mReceiver, makeBroadcastFilter());
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Re-enables the scan button that startGetWifiList disabled, then reads the network
            // list on a separate thread and hands it to mHandler.
            if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                tv_scan.setEnabled(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<BluetoothData> tempList = WifiUtils.getInstance(WifiListActivity.this).getWifiListInfo();
                        Message msg = new Message();
                        msg.what = MSG_GET_WIFI_INFO;
                        msg.obj = tempList;
                        mHandler.sendMessage(msg);
                    }
                }).start();
            } else if (action.equals("com.belrirex.sleep.service.ACTION_RECEIVE_DATA")) {
                String data = intent.getStringExtra("data");
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    String cmd = jsonObj.getString("CMD");
                    switch (cmd) {
                        case "setWifiSSID":
                            setWifiSSIdResult = jsonObj.getInt("RESULT");
                            break;
                        case "setWifiPassword":
                            setWifiPasswordResult = jsonObj.getInt("RESULT");
                            break;
                        case "setServerInfo":
                            setServerInfoResult = jsonObj.getInt("RESULT");
                            break;
                        case "upWifiStatus": //wifi连接通知
                            wifiConnectResult = jsonObj.getInt("RESULT");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onPause() {
        // Undoes both registrations from onResume; a running config worker keeps its own copy of
        // the service, but the receiver no longer updates result fields until the next resume.
        super.onPause();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        if (btConnect != null) {
            unbindService(btConnect);
            mBtConnectService = null;
            btConnect = null;
        }
    }

    /**
     * Covers both the system scan-complete broadcast and the service's device-data broadcast,
     * which share the single receiver.
     */
    private IntentFilter makeBroadcastFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction("com.belrirex.sleep.service.ACTION_RECEIVE_DATA");
        return intentFilter;
    }

    /**
     * Sets up a vertical list backed by mList, and makes a row tap show the dialog for that
     * network name; the dialog's confirm button calls back into okPasswrodClick.
     */
    private void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        device_recycler.setLayoutManager(manager);
        mAdapter = new DeviceAdapter(this, mList);
        device_recycler.setAdapter(mAdapter);
        mDialog = new WifiDialog(this);
        mDialog.setOnWifiClickListener(this);
        mAdapter.setOnItemClickLisitenter(new DeviceListLisitenter.onItemClickLisitenter() {
            @Override
            public void onItemClick(View v, int position) {
                mDialog.setData(mList.get(position).getName());
                mDialog.show();
            }
        });
    }


    /**
     * The loading indicator stays up until mHandler receives the success or failure message from
     * the worker.
     */
    @Override
    public void okPasswrodClick(String ssid, String password, String ip) {
        showLoading();
        doConfigWifi(ssid, password, ip);
    }

    @OnClick({R.id.img_back, R.id.text_next, R.id.tv_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                if (input == 0) {
                    startActivity(DeviceBindedActivity.getLaunchIntent(this, 1));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                finish();
                break;
            case R.id.text_next:
                // Moves to MainActivity with argument 3 without configuring the device.
                startActivity(MainActivity.getLaunchIntent(this, 3));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.tv_scan:
                startGetWifiList();
                break;
        }
    }

    /**
     * 开始获取Wifi
     */
    private void startGetWifiList() {
        // The scan button stays disabled until a SCAN_RESULTS_AVAILABLE_ACTION broadcast reaches
        // the receiver, and the list stays empty until then.
        mList.clear();
        mAdapter.notifyDataSetChanged();
        tv_scan.setEnabled(false);
        //打开wifi
        WifiUtils.getInstance(this).openWifi();
        WifiUtils.getInstance(this).scan();
    }

    /**
     * Sets and clears mBtConnectService, the field that the config worker polls before it starts
     * sending.
     */
    private class BtServiceConnection implements ServiceConnection {
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBtConnectService = ((BtConnectService.BtConnectServiceBinder) service).getService();
            LogUtils.d(TAG, "bind bluetooth connect service ok!");
        }

        public void onServiceDisconnected(ComponentName name) {
            mBtConnectService = null;
            LogUtils.d(TAG, "unbind bluetooth connect service ...");
        }
    }

    /**
     * Runs three send steps in order (SSID, password, server info) with a one-second pause after
     * each of the first two, then waits for the device's Wi-Fi status; any step without a reply
     * posts MSG_CONFIG_WIFI_FAIL and stops the sequence.
     */
    private void doConfigWifi(String ssid, String password, String ip) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // onPause unbinds the service and nulls mBtConnectService, so this thread keeps
                // polling until onResume binds it again, or gives up once the screen is destroyed.
                // The service is then kept in a local, as a later pause nulls the field again.
                BtConnectService service;
                while ((service = mBtConnectService) == null && !isDestroyed()) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (service == null) {
                    return;
                }
                // Device address saved under "connect_bt_address", with null as the default when
                // nothing is stored.
                String address = (String) SharedPreferencesHelper.get(WifiListActivity.this, "connect_bt_address", null);

                //设置wifi名称
                boolean isSucceed = false;
                // With the do-while testing count >= 0, the command is sent at counts 10 down to
                // 0, which is 11 attempts and about 5.5 seconds before failure.
                int count = 10; //计数器超过此值，便失败
                setWifiSSIdResult = -1;
                do {
                    // The packet is rebuilt and resent on every attempt, with the SSID first
                    // converted by stringToAscii.
                    String cmd = ProtocolNative.packageSetWifiSSID(InwiseUtils.stringToAscii(ssid));
                    service.sendData(address, cmd);
                    try {
                        Thread.sleep(500); //500ms
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // any reply from the device ends the retries
                    if (setWifiSSIdResult != -1) {
                        isSucceed = true;
                        break;
                    }
                    count = count - 1;
                } while (count >= 0);

                // On failure mHandler hides the loading indicator and shows the retry toast; no
                // later command is sent.
                if (!isSucceed) {
                    mHandler.sendEmptyMessage(MSG_CONFIG_WIFI_FAIL);
                    return;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                //设置wifi密码
                isSucceed = false;
                count = 10; //计数器超过此值，便失败
                setWifiPasswordResult = -1;
                do {
                    // Same retry pattern as the SSID step, with up to 11 sends spaced 500 ms
                    // apart.
                    String cmd = ProtocolNative.packageSetWifiPassword(InwiseUtils.stringToAscii(password));
                    service.sendData(address, cmd);
                    try {
                        Thread.sleep(500); //500ms
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (setWifiPasswordResult != -1) {
                        isSucceed = true;
                        break;
                    }
                    count = count - 1;
                } while (count >= 0);

                if (!isSucceed) {
                    mHandler.sendEmptyMessage(MSG_CONFIG_WIFI_FAIL);
                    return;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                //设置服务器信息
                isSucceed = false;
                count = 10; //计数器超过此值，便失败
                setServerInfoResult = -1;
                do {
                    // The dialog's IP text goes through formeIpAddress and is paired with the
                    // fixed server port from InwiseConstants.
                    String cmd = ProtocolNative.packageSetServerInfo(InwiseUtils.formeIpAddress(ip), InwiseConstants.NETTY_SERVER_PORT);
                    service.sendData(address, cmd);
                    try {
                        Thread.sleep(500); //500ms
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (setServerInfoResult != -1) {
                        isSucceed = true;
                        break;
                    }
                    count = count - 1;
                } while (count >= 0);

                if (!isSucceed) {
                    mHandler.sendEmptyMessage(MSG_CONFIG_WIFI_FAIL);
                    return;
                }

                //wifi连接状态接收
                isSucceed = false;
                // Nothing is sent here; the loop only checks for an upWifiStatus reply once a
                // second. Tracing it: checks run at counts 60 down to 0, which is 61 checks, with
                // a sleep after each except the last, so about 60 seconds in all.
                count = 60; //计数器超过此值，便失败
                wifiConnectResult = -1;
                do {
                    if (wifiConnectResult != -1) {
                        isSucceed = true;
                        break;
                    }
                    count = count - 1;
                    if (count >= 0) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } while (count >= 0);

                if (!isSucceed) {
                    mHandler.sendEmptyMessage(MSG_CONFIG_WIFI_FAIL);
                    return;
                }

                // A reply only proves the device answered; RESULT 0 is treated as connected, and
                // any other value reports failure.
                if (wifiConnectResult == 0) {
                    mHandler.sendEmptyMessage(MSG_CONFIG_WIFI_SUCCEED);
                } else {
                    mHandler.sendEmptyMessage(MSG_CONFIG_WIFI_FAIL);
                }
            }
        }).start();
    }
}
