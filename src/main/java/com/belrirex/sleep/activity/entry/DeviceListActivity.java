/*
 * Scans for BLE devices whose names carry a fixed prefix, lists them, and when one is tapped runs
 * a background connect test through the bound BtConnectService, then registers the device with the
 * server and moves on. Control goes from the scan callback into dataList and the adapter, from a
 * tap into BtConnectThread, and back to the UI thread as Handler messages whose what-codes pick
 * the next step. mBtConnectService is shared by the worker thread and the UI. It is set while
 * bound between onResume and onPause and nulled otherwise, so each use checks it or copies it
 * first. The input extra decides whether the service is started and which screen follows a
 * successful bind.
 */
package com.belrirex.sleep.activity.entry;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.Dialog.BindDialog;
import com.belrirex.sleep.common.Lisitenter.DeviceListLisitenter;
import com.belrirex.sleep.common.adapter.DeviceAdapter;
import com.belrirex.sleep.common.beans.BluetoothData;
import com.belrirex.sleep.common.mvp.BaseActivity;
import com.belrirex.sleep.common.mvp.BasePresenter;
import com.belrirex.sleep.common.utils.ActivityManager;
import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.belrirex.sleep.common.utils.InwiseUtils;
import com.belrirex.sleep.common.utils.LogUtils;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.service.BtConnectService;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceListActivity extends BaseActivity {

    private static final String TAG = "DeviceListActivity";

    /**
     * Request code for the system enable-Bluetooth prompt, matched in onActivityResult.
     */
    private static final int REQUEST_OPEN_BLUETOOTH = 101;
    /**
     * What-codes handled by mHandler; the first four carry the outcome of one connect attempt from
     * BtConnectThread, and MSG_START starts a scan.
     */
    private static final int MSG_CONNCET_FAIL = 2001;
    private static final int MSG_CONNCET_SUCCEED = 2002;
    private static final int MSG_CONNCET_END = 2003;
    private static final int MSG_CONNCET_NO_NUMBER = 2004;
    private static final int MSG_START = 2005;
    private static final int APP_EXIT = 2006;

    @BindView(R.id.device_recycler)
    RecyclerView device_recycler;
    @BindView(R.id.img_back)
    LinearLayout img_back;
    @BindView(R.id.text_next)
    TextView text_next;
    @BindView(R.id.tv_scan)
    TextView tv_scan;

    private BluetoothAdapter mBluetoothAdapter;
    private DeviceAdapter mAdapter;
    /**
     * Upper-cased MAC addresses already listed, used to drop repeated scan results; kept in step
     * with dataList, and the two are always cleared together.
     */
    private List<String> addList = new ArrayList<>();
    /**
     * Backing list handed to DeviceAdapter, so each change must be followed by
     * notifyDataSetChanged; item-click positions index into it.
     */
    private List<BluetoothData> dataList = new ArrayList<>();
    private BindDialog mDialog;
    /**
     * Launch mode from the "input" extra, 0 when absent. Value 1 hides the skip button, does not
     * start the service, and leads to DeviceBindedActivity after binding.
     */
    private int input;

    private BtServiceConnection btConnect;
    private BtConnectService mBtConnectService;
    private BluetoothData connectData;
    /**
     * Retries left after a failed connect; reset to 5 on each scan start and after every terminal
     * failure.
     */
    private int reConnectTimes;
    private long exitTime;

    /**
     * Scan length in milliseconds (20 s) before stopScan ends it.
     */
    private static final int SCAN_PERIOD = 20000;

    /**
     * Created without a Looper argument in a field initializer, so it runs on the main thread;
     * worker threads post here to do UI work.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONNCET_FAIL:
                    // Post-decrement: starting from 5, failures retry while the old value is above
                    // 0, giving five retries (six attempts in all); the next failure leaves -1 and
                    // falls to the dialog, which resets the count to 5.
                    if (reConnectTimes-- > 0) {
                        startConncetBt();
                    } else {
                        hideLoading();
                        showFailDailog("蓝牙连接失败(^_^)请重试", "请让手机尽量靠近inWise智能设备");
                        reConnectTimes = 5;
                        //重连不上，断开并关闭所有连接
                        if (mBtConnectService != null) {
                            mBtConnectService.disconnectAll();
                            mBtConnectService.closeAll();
                        }
                    }
                    break;
                case MSG_CONNCET_SUCCEED:
                    doBindDevices();
                    break;
                case MSG_CONNCET_END:
                    hideLoading();
                    showFailDailog("该蓝牙不支持", null);
                    reConnectTimes = 5;
                    if (mBtConnectService != null) {
                        mBtConnectService.disconnectAll();
                        mBtConnectService.closeAll();
                    }
                    break;
                case MSG_CONNCET_NO_NUMBER:
                    hideLoading();
                    showFailDailog("该蓝牙还没有写入编号", null);
                    reConnectTimes = 5;
                    if (mBtConnectService != null) {
                        mBtConnectService.disconnectAll();
                        mBtConnectService.closeAll();
                    }
                    break;
                case MSG_START:
                    scanLeDevice(true);
                    break;
                case APP_EXIT:
                    ActivityManager.getAppManager().appExit();
                    break;
            }
        }
    };

    /**
     * Asks the server to bind connectData by name and MAC; it runs only after a successful connect
     * test, so connectData is set. On success it stores the address and name, opens the next
     * screen, marks the device online in the service, starts its sync and finishes. Any other
     * codeId, a network error or a parse error shows a dialog and drops all Bluetooth links.
     */
    private void doBindDevices() {
        String url = InwiseOkHttpUtil.getBindDevicesUrl(DeviceListActivity.this,
                connectData.getName(), connectData.getMacaddr());
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        showFailDailog("无法连接到服务器(^_^)请检测网络重试", null);
                        if (mBtConnectService != null) {
                            mBtConnectService.disconnectAll();
                            mBtConnectService.closeAll();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int codeId = jsonObject.getInt("codeId");
                            // Only codeId 1 counts as bound; every other value is reported as the
                            // device being bound to another account.
                            if (codeId == 1) {
                                ToastMgr.show("设备绑定成功");
                                SharedPreferencesHelper.put(DeviceListActivity.this,
                                        "connect_bt_address", connectData.getMacaddr());
                                SharedPreferencesHelper.put(DeviceListActivity.this,
                                        "connect_bt_name", connectData.getName());
                                // With input 1 the next screen is DeviceBindedActivity with
                                // argument 1; otherwise input is passed on to WifiListActivity.
                                if(input==1){
                                    startActivity(DeviceBindedActivity.getLaunchIntent(DeviceListActivity.this,1));
                                }else {
                                    startActivity(WifiListActivity.getLaunchIntent(DeviceListActivity.this, input));
                                }

                                // The service can be null if onPause unbound it while the request
                                // was pending; the online flag and sync are then skipped.
                                if (mBtConnectService != null) {
                                    mBtConnectService.setOnline(connectData.getMacaddr(), true);
                                    //启动定时同步
                                    mBtConnectService.syncTime();
                                    mBtConnectService.startServiceThread();
                                }

                                finish();
                            } else {
                                showFailDailog("该设备已被其他账户绑定", "请先从相应账户解绑该硬件设备");
                                if (mBtConnectService != null) {
                                    mBtConnectService.disconnectAll();
                                    mBtConnectService.closeAll();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // 回复不是预期的JSON，按无法连接服务器处理
                            onError(null, e, id);
                        }
                    }
                });
    }

    /**
     * The mode passed here is read back in init under the same "input" key.
     */
    public static Intent getLaunchIntent(Context context, int input) {
        Intent intent = new Intent(context, DeviceListActivity.class);
        intent.putExtra("input", input);
        return intent;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // getDefaultAdapter returns null on hardware without Bluetooth, which openBluetooth and
        // scanLeDevice both check.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        input = getIntent().getIntExtra("input", 0);
        if (input == 1) {
            text_next.setVisibility(View.GONE);
        } else {
            //启动蓝牙连接服务
            startBtConnectService();
        }

        // Both lists are emptied together so addList matches dataList before the adapter is
        // attached.
        addList.clear();
        dataList.clear();
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        device_recycler.setLayoutManager(manager);
        mAdapter = new DeviceAdapter(this, dataList);
        device_recycler.setAdapter(mAdapter);
        mDialog = new BindDialog(this);

        mAdapter.setOnItemClickLisitenter(new DeviceListLisitenter.onItemClickLisitenter() {
            @Override
            public void onItemClick(View v, int position) {
                // A tap cancels the pending timeout and stops scanning first, so stopScan cannot
                // fire later and no new entries arrive during the connect.
                mHandler.removeCallbacks(stopScan);
                scanLeDevice(false);
                tv_scan.setText("重新搜索");
                tv_scan.setEnabled(true);

                showLoading();

                // connectData is read by startConncetBt, by every retry and by doBindDevices, so
                // it must be set before the thread starts.
                connectData = dataList.get(position);
                //开启蓝牙连接线程
                startConncetBt();
            }
        });

        // Disabled while the first scan runs; stopScan or an item tap enables it again.
        tv_scan.setEnabled(false);
        openBluetooth();
    }

    //尝试打开蓝牙
    private void openBluetooth() {
        // If Bluetooth is off, this asks the user through the system prompt and continues in
        // onActivityResult. If it is on, scanning starts 200 ms later through MSG_START. Without
        // an adapter only a toast is shown, and no scan starts.
        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(intent, REQUEST_OPEN_BLUETOOTH);
            } else {
                mHandler.sendEmptyMessageDelayed(MSG_START, 200);
            }
        } else {
            ToastMgr.show("该手机不支持蓝牙功能，请更换可以使用蓝牙的手机！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_OPEN_BLUETOOTH:
                // A declined prompt does nothing further, which leaves the scan button disabled.
                if (resultCode == RESULT_OK) {
                    if (mBluetoothAdapter != null) {
                        mBluetoothAdapter.enable();
                        // Scanning is deferred by 200 ms, the same as in openBluetooth.
                        mHandler.sendEmptyMessageDelayed(MSG_START, 200);
                    }
                }
                break;
        }
    }

    @Override
    protected void doDestroy() {
        // Cancels the pending timeout before stopping, so stopScan cannot touch views of a
        // destroyed screen.
        mHandler.removeCallbacks(stopScan);
        scanLeDevice(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //绑定智能硬件绑定服务
        if (btConnect == null) {
            btConnect = new BtServiceConnection();
        }
        Intent btservice = new Intent("com.belrirex.sleep.service.BtConnectService");
        // bindService rejects implicit intents, so the action intent is limited to this package.
        btservice.setPackage(this.getPackageName());
        bindService(btservice, btConnect, BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();

        //解绑智能硬件服务
        if (btConnect != null) {
            // Unbinding does not trigger onServiceDisconnected, so the reference is cleared here.
            // A connect thread already running keeps its own local copy.
            unbindService(btConnect);
            mBtConnectService = null;
            btConnect = null;
        }
    }

    @OnClick({R.id.img_back, R.id.text_next, R.id.tv_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                mHandler.removeCallbacks(stopScan);
                scanLeDevice(false);
                finish();
                break;
            case R.id.text_next:
                // Skips device binding and goes to MainActivity with argument 3.
                startActivity(MainActivity.getLaunchIntent(this, 3));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.tv_scan:
                // A rescan resets both lists and the adapter, so earlier click positions no longer
                // apply.
                tv_scan.setText("搜索中...");
                tv_scan.setEnabled(false);
                addList.clear();
                dataList.clear();
                mAdapter.notifyDataSetChanged();
                scanLeDevice(true);
                break;
        }
    }

    //开始或停止BLE搜索
    private void scanLeDevice(boolean enable) {
        // Enabling resets the retry budget to 5 and posts stopScan to run after SCAN_PERIOD (20
        // 000 ms). Disabling only stops the scan, so callers cancel stopScan themselves.
        if (mBluetoothAdapter == null) {
            return;
        }
        if (enable) {
            reConnectTimes = 5;
            mHandler.postDelayed(stopScan, SCAN_PERIOD);
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Ends a timed-out scan and restores the button for a rescan.
     */
    private Runnable stopScan = new Runnable() {
        @Override
        public void run() {
            scanLeDevice(false);
            tv_scan.setText("重新搜索");
            tv_scan.setEnabled(true);
        }
    };

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            // Scan results can arrive on a non-UI thread, so list and adapter updates are moved to
            // the main thread, where all other list access also happens.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String name = device.getName();
                    // Upper-casing gives each device a single form of its address for the
                    // duplicate check in addList.
                    String address = device.getAddress().toUpperCase();
                    // Only the all-lower and all-upper spellings of the prefix match; a mixed-case
                    // name is skipped.
                    if (!InwiseUtils.isStringEmpty(device.getName())&&
                            (name.startsWith("inwise") || name.startsWith("INWISE"))) {
                        // The first sighting of an address wins; later advertisements from the
                        // same device do not update its rssi or record.
                        if (!addList.contains(address)) {
                            addList.add(address);
                            String data = InwiseUtils.bytesToHexString(scanRecord).toUpperCase();
                            dataList.add(new BluetoothData(name, address, rssi, data));
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    };

    //开启蓝牙连接测试
    private void startConncetBt() {
        // Each attempt, including each retry from MSG_CONNCET_FAIL, runs on a new thread, so the
        // blocking waits and connects stay off the UI thread.
        BtConnectThread thread = new BtConnectThread(connectData.getMacaddr());
        thread.start();
    }

    //蓝牙连接测试
    class BtConnectThread extends Thread {
        private String address;

        public BtConnectThread(String address) {
            this.address = address;
        }

        /**
         * Waits for a bound service, resets every link, connects, and maps the return code of
         * connectDevices to a handler message: -1 retries, 0 binds, 10 reports no number, and
         * anything else reports the device as unsupported.
         */
        private void doConncet() throws Exception {
            //onPause会置空mBtConnectService，取到后存为局部变量；界面已销毁则不再等待
            BtConnectService service;
            // Polls every 300 ms with no other time limit; for example, while the screen is paused
            // the loop keeps waiting until onResume binds again.
            while ((service = mBtConnectService) == null && !DeviceListActivity.this.isDestroyed()) {
                Thread.sleep(300);
            }
            // Reached only when the activity is destroyed with no service bound; no message is
            // sent in that case.
            if (service == null) {
                return;
            }
            service.disconnectAll();
            service.closeAll();
            Thread.sleep(200);
            service.connect(address);
            int ret = service.connectDevices(address, true);

            if (ret == -1) {//连接失败，继续重连
                mHandler.sendEmptyMessage(MSG_CONNCET_FAIL);
            } else if (ret == 0) {//正常
                mHandler.sendEmptyMessage(MSG_CONNCET_SUCCEED);
            } else if (ret == 10) {//无编号
                mHandler.sendEmptyMessage(MSG_CONNCET_NO_NUMBER);
            } else {//都不是，认为是不支持这个设备
                mHandler.sendEmptyMessage(MSG_CONNCET_END);
            }
        }

        @Override
        public void run() {
            try {
                doConncet();
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(MSG_CONNCET_FAIL);
            }
        }
    }

    //绑定BtConnectService
    private class BtServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only for the in-process binder that BtConnectService returns.
            mBtConnectService = ((BtConnectService.BtConnectServiceBinder) service).getService();
            LogUtils.d(TAG, "bind bluetooth connect service ok!");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service's process is lost, not on a normal unbind.
            mBtConnectService = null;
            LogUtils.d(TAG, "unbind bluetooth connect service ...");
        }
    }

    /**
     * An empty message line is hidden rather than shown blank; for example, a call with (text,
     * null) shows one line and hides the second. setData(false) is passed on every call.
     */
    private void showFailDailog(String error1, String error2) {
        if (InwiseUtils.isStringEmpty(error1)) {
            mDialog.hideTvError1();
        } else {
            mDialog.setTvError1(error1);
        }
        if (InwiseUtils.isStringEmpty(error2)) {
            mDialog.hideTvError2();
        } else {
            mDialog.setTvError2(error2);
        }
        mDialog.setData(false);
        mDialog.show();
    }

    private void startBtConnectService() {
        //启动总蓝牙服务
        Intent syncService = new Intent(this, BtConnectService.class);
        syncService.setAction("com.belrirex.sleep.service.BtConnectService");
        syncService.setPackage(this.getPackageName());
        startService(syncService);
    }

    private void stopBtConnectService() {
        Intent service = new Intent(this, BtConnectService.class);
        stopService(service);
    }
}
