/*
 * Shows live heart, breathing and movement readings from a Bluetooth sleep sensor. A broadcast
 * receiver takes JSON messages sent out by a bound BtConnectService: rate messages update text
 * views at once, while raw heartbeat and breathing samples go into two blocking deques. Two worker
 * threads decode those samples, run them through the calculation utils and write points into
 * ring-buffer lists drawn by three CardiographViews; a third thread paces the breathing points of
 * the isNew-false path onto the screen. Worker threads trigger redraws only through mHandler
 * messages. onResume binds the service, registers the receiver and starts the threads; onPause
 * stops and joins them, then unregisters and unbinds, so the two must stay paired.
 */
package com.belrirex.sleep.activity.mine;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bm.sleep.protocol.ProtocolNative;
import com.belrirex.sleep.R;
import com.belrirex.sleep.common.PopupWindow.ShareWindow;
import com.belrirex.sleep.common.beans.ViewData;
import com.belrirex.sleep.common.mvp.BaseActivity;
import com.belrirex.sleep.common.mvp.BasePresenter;
import com.belrirex.sleep.common.utils.BreatheCalculateUtil;
import com.belrirex.sleep.common.utils.F3BreatheCalculateUtil;
import com.belrirex.sleep.common.utils.HeartbeatCalculateUtil;
import com.belrirex.sleep.common.utils.InwiseUtils;
import com.belrirex.sleep.common.utils.LogUtils;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.service.BtConnectService;
import com.belrirex.sleep.widget.CardiographView;
import com.belrirex.sleep.widget.umeng.ShareUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also implements View.OnClickListener so the activity itself can be handed to ShareWindow as the
 * listener for its share buttons.
 */
public class ShowRealActivity extends BaseActivity implements View.OnClickListener {
    public static final String ACTION_CLOSE_UP_DATA = "com.belrirex.sleep.activity.mine.ACTION_CLOSE_UP_DATA";
    private static final String TAG = "ShowRealActivity";

    /**
     * The open-result codes are posted by the doOpenUpRealData thread; the curve codes by the
     * worker threads; MSG_SHOW_MOVEING by both the receiver and the heart thread.
     */
    private static final int MSG_OPEN_SUCCEED = 6001;
    private static final int MSG_OPEN_ERROR = 6002;
    private final int MSG_UPDATE_HEART_CURVE = 6003;
    private final int MSG_UPDATE_BREATHE_CURVE = 6004;
    private final int MSG_SHOW_MOVEING = 6005;
    private final int MSG_UPDATE_TIDONG_CURVE = 6006;


    @BindView(R.id.tv_heartrate)
    TextView tvHeartrate;
    @BindView(R.id.tv_breath)
    TextView tvBreath;
    @BindView(R.id.tv_av_heartrate)
    TextView tvAvHeartrate;
    @BindView(R.id.tv_av_breath)
    TextView tvAvBreath;
    @BindView(R.id.lay_view)
    LinearLayout lay_view;
    @BindView(R.id.card_heartrate)
    CardiographView cardHeartrate;
    @BindView(R.id.card_breath)
    CardiographView cardBreath;
    @BindView(R.id.tv_tidong)
    TextView tvTidong;
    @BindView(R.id.tv_av_tidong)
    TextView tvAvTidong;
    @BindView(R.id.card_tidong)
    CardiographView cardTidong;

    private DataDequeThread dequeThread;
    private BDataDequeThread bQequeThread;
    private BreathShowThread mBreathShowThread;
    private BreatheCalculateUtil mBreatheCalculateUtil;
    private HeartbeatCalculateUtil mCurveCalculateUtil;
    private boolean isNew;
    private F3BreatheCalculateUtil mF3BreatheCalculateUtil;
    private BtConnectService mBtConnectService;
    private BtServiceConnection btConnect;
    /**
     * -1 means no answer yet: doOpenUpRealData sets it before sending, and the receiver stores the
     * RESULT of an "openReportData" message here.
     */
    private int openUpDataResult;
    /**
     * How many filtered heart values make one curve point: 4 normally, 15 while the current
     * record's mode byte is 0x07. The heart thread rewrites it on every record.
     */
    private int HEART_CUNT = 4;
    /**
     * Group size for the breathing path taken when isNew is false; the isNew path draws each value
     * on its own.
     */
    private static final int AV_CUNT = 8; // 计算均值的个数
    /**
     * BreathShowThread waits this many milliseconds per point normally, a third of it (22 ms)
     * while catching up and a tenth (6 ms) when idle.
     */
    private static final int SLEEP_TIME = 66; // 曲线推进的间隔时间.即为当前显示曲线,推送第一个与第二点的时间差

    /**
     * Carry the raw JSON strings from the receiver, which runs on the main thread, to the two
     * decoding threads. Both deques are unbounded, so offer never blocks the receiver.
     */
    private LinkedBlockingDeque<String> dataDeque = new LinkedBlockingDeque<String>();
    private LinkedBlockingDeque<String> bDataDeque = new LinkedBlockingDeque<String>();

    @BindView(R.id.text_test)
    TextView text_test;
    /**
     * Starts at 2, so the first open request after the service connects asks for channel two; it
     * changes only when an open succeeds.
     */
    private int channelNumber = 2;

    private ShareWindow shareWindow;
    @BindView(R.id.text_title)
    TextView textTitle;

    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, ShowRealActivity.class);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_real;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Keeps the screen on for as long as this window shows the live curves.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Y ranges and X ratios for the views; heart and movement use ratio 3, while the breathing
        // ratio depends on isNew below.
        cardHeartrate.setYMaxValue(2100.0f);
        cardHeartrate.setYDataValue(2000.0f);
        cardHeartrate.setXCompRatio(3);
        cardBreath.setYMaxValue(700.0f);
        cardBreath.setYDataValue(600.0f);


        // isNew is true only when the saved version starts with "V" and the rest compares above
        // "1.0.1" as a string. Example: "V1.0.2" gives "1.0.2", which is greater, so true;
        // "V1.0.1" compares equal, so false; a missing value gives false.
        String version = (String) SharedPreferencesHelper.get(this, "sf_version", null);
        if (version != null && version.startsWith("V")) {
            if (version.replace("V", "").compareTo("1.0.1") > 0) {
                isNew = true;
            } else {
                isNew = false;
            }
        } else {
            isNew = false;
        }
        // isNew also picks the breathing path in BDataDequeThread.
        if (isNew) {
            //新版本
            cardBreath.setXCompRatio(3);
        } else {
            //老版本
            cardBreath.setXCompRatio(1);
        }

        cardTidong.setXCompRatio(3);
        cardTidong.setYMaxValue(3000.0f);
        cardTidong.setYDataValue(3000.0f);

        // Created once here, not in onResume, so the same instances serve every resume of this
        // activity.
        mCurveCalculateUtil = new HeartbeatCalculateUtil();
        mBreatheCalculateUtil = new BreatheCalculateUtil();
        mF3BreatheCalculateUtil = new F3BreatheCalculateUtil();

    }

    @Override
    protected void onResume() {
        super.onResume();
        /*
         * 蓝牙上线后才打开实时数据
        */
        showLoading();
        // Curves restart empty on each resume. This runs after onPause joined the previous
        // threads, so no old thread is writing these lists or indexes while they are cleared.
        heartIndex = 0;
        heartValueList.clear();
        heartList.clear();
        breatheIndex = 0;
        dataDeque.clear();
        bDataDeque.clear();
        dequeBreathe.clear();
        breatheValueList.clear();
        breatheList.clear();
        tidongList.clear();
        tidongIndex = 0;

        // btConnect is nulled in onPause, so each resume binds with a fresh connection object. The
        // loading indicator shown above is hidden by onServiceConnected when no device is online,
        // or later by MSG_OPEN_SUCCEED or MSG_OPEN_ERROR.
        if (btConnect == null) {
            btConnect = new BtServiceConnection();
        }
        // setPackage makes the action-based Intent resolve only inside this app; Android requires
        // explicit intents for bindService from API 21 on.
        Intent btservice = new Intent("com.belrirex.sleep.service.BtConnectService");
        btservice.setPackage(getPackageName());
        bindService(btservice, btConnect, Context.BIND_AUTO_CREATE);

        // Registered on every resume and unregistered in onPause; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so this pairing must
        // hold.
        registerReceiver(mReceiver, makeBroadcastFilter());

        // A Java Thread cannot be started twice, so onPause nulls each thread and a new instance
        // is created and started here.
        if (dequeThread == null) {
            dequeThread = new DataDequeThread();
            dequeThread.start();
        }
        if (bQequeThread == null) {
            bQequeThread = new BDataDequeThread();
            bQequeThread.start();
        }
        if (mBreathShowThread == null) {
            mBreathShowThread = new BreathShowThread();
            mBreathShowThread.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each stopThread joins, so this main-thread call waits for every loop to leave; after
        // these blocks no worker writes the shared lists.
        if (dequeThread != null) {
            dequeThread.stopThread();
            dequeThread = null;
        }
        if (mBreathShowThread != null) {
            mBreathShowThread.stopThread();
            mBreathShowThread = null;
        }
        if (bQequeThread != null) {
            bQequeThread.stopThread();
            bQequeThread = null;
        }

        // unbindService does not call onServiceDisconnected, so the service reference is cleared
        // by hand; a running doOpenUpRealData thread sees null at its next pass and returns.
        unregisterReceiver(mReceiver);
        unbindService(btConnect);
        mBtConnectService = null;
        btConnect = null;
    }

    /**
     * Matches exactly the two actions mReceiver handles.
     */
    private IntentFilter makeBroadcastFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.belrirex.sleep.service.ACTION_RECEIVE_DATA");
        intentFilter.addAction("com.belrirex.sleep.service.ACTION_BT_CONNECT_STATUS");
        return intentFilter;
    }

    /*接受广播*/
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread, so the rate texts are set directly here, while sample
            // messages are only queued for the worker threads. Data that is not JSON or lacks a
            // read key throws JSONException, which is logged and leaves the views unchanged; an
            // unknown CMD matches no case and is ignored.
            final String action = intent.getAction();
            if (action.equals("com.belrirex.sleep.service.ACTION_RECEIVE_DATA")) {
                final String data = intent.getStringExtra("data");
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    String cmd = jsonObj.getString("CMD");
                    switch (cmd) {
                        // Any stored RESULT ends the retry loop in doOpenUpRealData, which treats
                        // only -1 as no answer, whatever value the device reports.
                        case "openReportData":
                            //开启上传数据广播
                            openUpDataResult = jsonObj.getInt("RESULT");
                            break;
                        case "upHeartbeatRate":
                            //上传心率

                            int heartbeat = jsonObj.getInt("heartbeat");

                            int av_heartbeat = jsonObj.getInt("av_heartbeat");
                            // Values arrive in tenths: heartbeat 725 becomes 72.5, goes through
                            // formatDouble with 0 digits and is cast to int. If either value is
                            // 2400 (240.0) or more, neither text changes.
                            if (heartbeat < 2400 && av_heartbeat < 2400) {
                                tvHeartrate.setText(String.valueOf((int) InwiseUtils.formatDouble((double) heartbeat / 10.0,
                                        0)));
                                tvAvHeartrate.setText(String.valueOf((int) InwiseUtils.formatDouble((double) av_heartbeat / 10.0, 0)));
                            }


                            break;
                        case "upBreatheRate":
                            //上传呼吸率

                            int breathe = jsonObj.getInt("breathe");

                            int av_breathe = jsonObj.getInt("av_breathe");
                            // Same tenths scheme as the heart rate, with the limit 720 (72.0) for
                            // both values.
                            if (breathe < 720 && av_breathe < 720) {
                                tvBreath.setText(String.valueOf((int) InwiseUtils.formatDouble((double) breathe / 10.0, 0)));
                                tvAvBreath.setText(String.valueOf((int) InwiseUtils.formatDouble((double) av_breathe / 10.0, 0)));
                            }

                            break;
                        // The count behind MSG_SHOW_MOVEING grows by one for this message and also
                        // each time the heart thread enters mode 0x07.
                        case "upMoveing":
                            // 蹄动中
                            mHandler.sendEmptyMessage(MSG_SHOW_MOVEING);
                            break;
                        // The whole JSON string is queued; the heart thread parses it again and
                        // reads the hex samples from RESULT.
                        case "upHeartbeatData":
                            //上传心率数据
                            dataDeque.offer(data);
                            break;
                        case "upBreatheData":
                            //上传呼吸数据
                            bDataDeque.offer(data);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else if (action.equals("com.belrirex.sleep.service.ACTION_BT_CONNECT_STATUS")) {
                // 蓝牙连接状态变化
                int online = intent.getIntExtra("online", -1);
                // -1 is the default when the extra is absent, so then no toast is shown.
                if (online == 0) {
                    ToastMgr.show("蓝牙连接已经断开");
                } else if (online == 1) {
                    ToastMgr.show("蓝牙连接成功");
                }
            }
        }
    };

    /**
     * Created while the activity is constructed on the main thread, so it uses the main Looper and
     * every case below runs there; the worker threads use it to reach the views.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Views are unbound once the screen is destroyed; late messages from the worker
            // threads are dropped then.
            if (cardHeartrate == null) {
                return;
            }
            switch (msg.what) {
                // A successful open sets channelNumber and its label to the channel that was asked
                // for (arg1). The text_test click always asks for the other channel.
                case MSG_OPEN_SUCCEED:
                    //打开实时数据广播成功
                    hideLoading();
                    ToastMgr.show("开始获取数据...");
                    if (msg.arg1 == 2) {
                        channelNumber = 2;
                        text_test.setText("通道二");
                    } else {
                        channelNumber = 1;
                        text_test.setText("通道一");
                    }
                    break;

                case MSG_OPEN_ERROR:
                    //打开实时数据广播错误
                    hideLoading();
                    ToastMgr.show("获取实时数据失败，请重试");
                    break;

                case MSG_UPDATE_HEART_CURVE:
                    // 更新心跳曲线
                    cardHeartrate.setIndex(heartIndex);
                    cardHeartrate.setDatalist(heartList);
                    cardHeartrate.invalidate();
                    break;
                case MSG_UPDATE_BREATHE_CURVE:
                    //更新呼吸曲线
                    cardBreath.setIndex(breatheIndex);
                    cardBreath.setDatalist(breatheList);
                    cardBreath.invalidate();
                    break;
                case MSG_SHOW_MOVEING:
                    // 蹄动中
                    tidongTimes++;
                    tvTidong.setText(String.valueOf(tidongTimes) + "次");
                    break;
                case MSG_UPDATE_TIDONG_CURVE:
                    // 更新蹄动曲线
                    cardTidong.setIndex(tidongIndex);
                    cardTidong.setDatalist(tidongList);
                    cardTidong.invalidate();
                    break;
            }
        }
    };

    /**
     * 心率值,Y坐标2000,ZERO坐标1000,这个值用来保存相对坐标的值
     */
    private List<Integer> heartValueList = new ArrayList<Integer>();
    /**
     * 心率view显示值. Written by a worker thread while the view draws it on the main thread,
     * hence synchronized, as are breatheList and tidongList.
     */
    private List<ViewData> heartList = Collections.synchronizedList(new ArrayList<ViewData>());
    /**
     * 心率下标
     */
    private int heartIndex = 0;
    /**
     * 呼吸值
     */
    private List<Integer> breatheValueList = new ArrayList<Integer>();
    /**
     * 呼吸队列值.用来存储计算得出的呼吸曲线点
     */
    private LinkedBlockingDeque<ViewData> dequeBreathe = new LinkedBlockingDeque<ViewData>();
    /**
     * 呼吸view显示值
     */
    private List<ViewData> breatheList = Collections.synchronizedList(new ArrayList<ViewData>());
    /**
     * 呼吸下标
     */
    private int breatheIndex = 0;
    /**
     * 是否正在蹄动
     */
    private volatile boolean isTiDonging = false;
    /**
     * 本次蹄动次数
     */
    private int tidongTimes = 0;

    /**
     * 蹄动集合
     */
    private List<ViewData> tidongList = Collections.synchronizedList(new ArrayList<ViewData>());
    /**
     * 蹄动偏移值
     */
    private int tidongIndex = 0;

    /**
     * 心跳线程
     */
    class DataDequeThread extends Thread {

        // Set here, not in run(), so a stopThread before the thread runs still ends it.
        private volatile boolean isStart = true;
        private boolean isflag;
        private int count;


        /**
         * Ends the loop at its next isStart check and waits until it has ended.
         */
        public void stopThread() {
            // Cleared before interrupt so the loop's next isStart check ends it.
            isStart = false;
            this.interrupt();
            try {
                // Waits for the loop to exit, so onResume clears lists no old thread still writes.
                join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            LogUtils.d(TAG, "开启心跳传感器数据处理线程");
            // Each pass takes at most one queued message; when the deque is empty the pass does
            // nothing and the loop checks isStart again.
            while (isStart) {
                if (dataDeque.size() > 0) {
                    // 只取一个,另存一组.等待下次循环时处理
                    String data = dataDeque.poll();
                    // A message that fails to parse is dropped alone; the loop goes on with the
                    // next one.
                    try {
                        JSONObject jsonObj = new JSONObject(data);
                        String cmd = jsonObj.getString("CMD");
                        String value = jsonObj.getString("RESULT");
                        // Only upHeartbeatData messages whose RESULT divides into 8-character
                        // groups are decoded; the loop below reads 4 bytes per record, bytes i to
                        // i+3.
                        if (cmd.equals("upHeartbeatData") && value.length() % 8 == 0) {
                            byte[] heartbeatData = InwiseUtils.hexStringToBytes(value);

                            for (int i = 0; i < heartbeatData.length; i = i + 4) {
                                // y is built from bytes i+1 and i by byteToInt; when the top bit
                                // of byte i+1 is set, y is negated. Byte i+2 is the offset given
                                // to the filter and byte i+3 is the mode.
                                int y = InwiseUtils.byteToInt(heartbeatData[i + 1], heartbeatData[i]);
                                if ((heartbeatData[i + 1] & 0x80) == 0x80) {
                                    y = -y;
                                }

                                // In mode 0x07 the group size rises to 15 and MSG_SHOW_MOVEING is
                                // sent only on the change from not moving, so a run of 0x07
                                // records counts once. Any other mode sets the size back to 4 and
                                // clears isTiDonging, which the breathing thread also reads.
                                int mode = heartbeatData[i + 3];
                                if (mode == 0x07) {
                                    //蹄动状态
                                    HEART_CUNT = 15;
                                    if (!isTiDonging) {
                                        mHandler.sendEmptyMessage(MSG_SHOW_MOVEING);
                                    }
                                    isTiDonging = true;
                                } else {
                                    HEART_CUNT = 4;
                                    isTiDonging = false;
                                }
                                int offset = heartbeatData[i + 2];

                                // y is scaled by 1/100 before filtering; whatever values the
                                // filter returns are appended to heartValueList and grouped below.
                                List<Integer> filteredList = mCurveCalculateUtil.xt_data_output(y / 100.0, offset);
                                // 输出的滤波值.新的滤波值储存到心率队列
                                if (filteredList.size() > 0) {
                                    heartValueList.addAll(filteredList);
                                }
                                if (heartValueList.size() >= HEART_CUNT) {
                                    List<Integer> delList = new ArrayList<Integer>();

                                    // Groups of HEART_CUNT consecutive values are taken from the
                                    // head. Example with 10 values and a size of 4: groups 0-3 and
                                    // 4-7 are built, at j = 8 the test 10 >= 12 fails, so 8 values
                                    // are removed and 2 wait for the next record.
                                    for (int j = 0; j < heartValueList.size(); j = j + HEART_CUNT) {
                                        //循环直到队列剩余少于最小扫描位数
                                        if (heartValueList.size() >= j + HEART_CUNT) {
                                            ViewData v = new ViewData();

                                            ViewData tidongPoint = new ViewData();

                                            // Every value of the group is copied into delList, so
                                            // delList.size() later equals the count consumed from
                                            // the head.
                                            int[] values = new int[HEART_CUNT];
                                            for (int m = 0; m < HEART_CUNT; m++) {

                                                values[m] = heartValueList.get(j + m);
                                                delList.add(heartValueList.get(j + m));
                                            }
                                            // The mode of the record just decoded decides for
                                            // every group formed in this pass. In mode 0x07 the
                                            // heart point is 0 and the movement point is the first
                                            // value divided by 6: -45 gives -7, so data 7 with up
                                            // false, since int division truncates toward zero.
                                            if (mode == 0x07) {
                                                v.setData(0);//蹄动,心率为0
                                                int av = values[0] / 6;
                                                tidongPoint.setData(Math.abs(av));
                                                if (av > 0) {
                                                    tidongPoint.setUp(true);
                                                } else {
                                                    tidongPoint.setUp(false);
                                                }
                                            } else {
                                                // Mode 0x05 gives zero on both curves; any other
                                                // mode puts the group average on the heart curve and
                                                // zero on the movement curve.
                                                if (mode == 0x05) {
                                                    v.setData(0);
                                                    tidongPoint.setData(0);
                                                } else {
                                                    tidongPoint.setData(0);
                                                    int av = getAverage(values);
                                                    v.setData(Math.abs(av));
                                                    if (av > 0) {
                                                        v.setUp(true);
                                                    } else {
                                                        v.setUp(false);
                                                    }
                                                }

                                            }
                                            // Ring buffer: the list grows to getMaxRow entries,
                                            // then the slot at heartIndex is overwritten.
                                            // heartIndex wraps to 0 at getMaxRow, so with 300 rows
                                            // the 301st point replaces slot 0.
                                            if (heartList.size() >= cardHeartrate.getMaxRow()) {
                                                heartList.set(heartIndex, v);
                                            } else {
                                                heartList.add(v);
                                            }
                                            heartIndex++;
                                            if (heartIndex == cardHeartrate.getMaxRow()) {
                                                heartIndex = 0;
                                            }
                                            // The movement curve keeps the same ring scheme with
                                            // its own index and cardTidong's row count.
                                            if (tidongList.size() >= cardTidong.getMaxRow()) {
                                                tidongList.set(tidongIndex, tidongPoint);
                                            } else {
                                                tidongList.add(tidongPoint);
                                            }
                                            tidongIndex++;
                                            if (tidongIndex == cardTidong.getMaxRow()) {
                                                tidongIndex = 0;
                                            }
                                        } else {
                                            continue;
                                        }
                                    }
                                    //移除已扫描数据
                                    if (delList.size() > 0) {
                                        // Removes the consumed points (the head of the list), so
                                        // heartValueList keeps only the partial group not yet drawn.
                                        heartValueList.subList(0, delList.size()).clear();
                                    }
                                    // One redraw per record that formed groups, not one per point.
                                    mHandler.sendEmptyMessage(MSG_UPDATE_HEART_CURVE);
                                    mHandler.sendEmptyMessage(MSG_UPDATE_TIDONG_CURVE);
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            LogUtils.e(TAG, "退出心跳传感器数据处理线程");
        }
    }

    /*
    * 呼吸数据处理线程
    * */
    class BDataDequeThread extends Thread {
        /**
         * Set at construction, as in the heart thread, so a stop before the thread runs still ends
         * it.
         */
        private volatile boolean isStart = true;

        public void stopThread() {
            isStart = false;
            this.interrupt();
            try {
                // Waits for the loop to exit, so onResume clears lists no old thread still writes.
                join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            LogUtils.d(TAG, "开启呼吸传感器数据处理线程");
            // Each pass takes at most one queued message; an empty deque means the pass does
            // nothing.
            while (isStart) {
                if (bDataDeque.size() > 0) {
                    // 只取一个,另存一组.等待下次循环时处理
                    String data = bDataDeque.poll();
                    try {
                        JSONObject jsonObj = new JSONObject(data);
                        String cmd = jsonObj.getString("CMD");
                        String value = jsonObj.getString("RESULT");
                        // Same record layout as the heart data, except the mode byte is not read;
                        // the offset byte is used only on the isNew-false path.
                        if (cmd.equals("upBreatheData") && value.length() % 8 == 0) {
                            byte[] breatheData = InwiseUtils.hexStringToBytes(value);
                            for (int i = 0; i < breatheData.length; i = i + 4) {
                                int y = InwiseUtils.byteToInt(breatheData[i + 1], breatheData[i]);
                                if ((breatheData[i + 1] & 0x80) == 0x80) {
                                    y = -y;
                                }
                                int offset = breatheData[i + 2];
                                // When isNew is false, groups of AV_CUNT are averaged into
                                // dequeBreathe for BreathShowThread to pace; when isNew is true,
                                // each filtered value goes straight into the breathing curve.
                                if (!isNew) {
                                    List<Integer> filteredList = mBreatheCalculateUtil.hx_data_output(y / 100.0, offset);
                                    if (filteredList.size() > 0) {
                                        breatheValueList.addAll(filteredList);
                                    }
                                    // Example with 19 values: groups 0-7 and 8-15 are averaged, at
                                    // j = 16 the test 19 >= 24 fails, so 16 values are removed and
                                    // 3 are kept.
                                    if (breatheValueList.size() >= AV_CUNT) {
                                        List<Integer> delList = new ArrayList<Integer>();

                                        for (int j = 0; j < breatheValueList.size(); j = j + AV_CUNT) {
                                            if (breatheValueList.size() >= j + AV_CUNT) {
                                                ViewData v = new ViewData();
                                                int[] values = new int[AV_CUNT];
                                                for (int m = 0; m < AV_CUNT; m++) {
                                                    values[m] = breatheValueList.get(j + m);
                                                    delList.add(breatheValueList.get(j + m));
                                                }
                                                // isTiDonging is written by the heart thread; while
                                                // it is set, breathing points get data 0.
                                                if (!isTiDonging) {
                                                    //呼吸值
                                                    int av = getAverage(values);
                                                    v.setData(Math.abs(av));
                                                    if (av > 0) {
                                                        v.setUp(true);
                                                    } else {
                                                        v.setUp(false);
                                                    }
                                                } else {
                                                    //蹄动时呼吸值为0
                                                    v.setData(0);
                                                }
                                                // dequeBreathe is unbounded, so this offer never
                                                // blocks; BreathShowThread keeps its size down.
                                                dequeBreathe.offer(v);
                                            }
                                        }
                                        if (delList.size() > 0) {
                                            breatheValueList.subList(0, delList.size()).clear();
                                        }
                                    }
                                } else {
                                    // Here the filter gets a fixed offset of 1 instead of the
                                    // record's offset byte.
                                    List<Integer> filteredList = mF3BreatheCalculateUtil.hx_data_output(y / 100.0, 1);
                                    if (filteredList.size() > 0) {
                                        breatheValueList.addAll(filteredList);
                                    }
                                    if (breatheValueList.size() >= 0) {
                                        List<Integer> delList = new ArrayList<Integer>();
                                        // Each filtered value becomes one point on the breathing
                                        // ring buffer, with one redraw message per point.
                                        for (int j = 0; j < breatheValueList.size(); j++) {
                                            ViewData v = new ViewData();
                                            if (!isTiDonging) {
                                                int av = breatheValueList.get(j);
                                                v.setData(Math.abs(av));
                                                if (av > 0) {
                                                    v.setUp(true);
                                                } else {
                                                    v.setUp(false);
                                                }
                                            } else {
                                                //蹄动时呼吸值为0
                                                v.setData(0);
                                            }
                                            delList.add(breatheValueList.get(j));
                                            if (breatheList.size() >= cardBreath.getMaxRow()) {
                                                breatheList.set(breatheIndex, v);
                                            } else {
                                                breatheList.add(v);
                                            }
                                            breatheIndex++;
                                            if (breatheIndex == cardBreath.getMaxRow()) {
                                                breatheIndex = 0;
                                            }
                                            mHandler.sendEmptyMessage(MSG_UPDATE_BREATHE_CURVE);
                                        }
                                        //移除已扫描数据
                                        if (delList.size() > 0) {
                                            // Every element was copied into delList, so removeAll
                                            // leaves the list empty.
                                            breatheValueList.removeAll(delList);
                                        }
                                    }

                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            LogUtils.e(TAG, "退出呼吸传感器数据处理线程");
        }
    }

    /*
    * 呼吸显示线程
    *
    * */
    class BreathShowThread extends Thread {
        /**
         * isStart ends the outer loop; isQuit also ends the catch-up loop at its next step.
         */
        private volatile boolean isStart = true;
        private volatile boolean isQuit;

        private void stopThread() {
            isStart = false;
            isQuit = true;
            interrupt();
            try {
                // Waits for the loop to exit, so onResume clears lists no old thread still writes.
                join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            // dequeBreathe is offered to only on the isNew-false path, so with isNew true this
            // loop just idles in its short sleeps.
            while (isStart) {
                // With 1 to 39 points queued, one point is drawn per SLEEP_TIME, about 15 points a
                // second.
                if (dequeBreathe.size() > 0 && dequeBreathe.size() < 40) {
                    ViewData data = dequeBreathe.poll();
                    if (breatheList.size() >= cardBreath.getMaxRow()) {
                        breatheList.set(breatheIndex, data);
                    } else {
                        breatheList.add(data);
                    }
                    breatheIndex++;
                    if (breatheIndex == cardBreath.getMaxRow()) {
                        breatheIndex = 0;
                    }
                    mHandler.sendEmptyMessage(MSG_UPDATE_BREATHE_CURVE);
                    // An interrupt from stopThread cuts the sleep; it is caught and the loop's
                    // isStart check ends the thread.
                    try {
                        sleep(SLEEP_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Catch-up: counting down from the size at the start to 10, so 45 queued draws
                    // 35 points 22 ms apart and leaves 10, plus any that arrived meanwhile.
                    if (dequeBreathe.size() >= 40) {
                        //这里尽量把队列数据保持在少量值
                        for (int i = dequeBreathe.size(); i > 10; i--) {
                            // Checked each step so stopThread's join does not wait through the
                            // rest of the catch-up.
                            if (isQuit) {
                                return;
                            }
                            ViewData data = dequeBreathe.poll();
                            if (breatheList.size() >= cardBreath.getMaxRow()) {
                                breatheList.set(breatheIndex, data);
                            } else {
                                breatheList.add(data);
                            }
                            breatheIndex++;
                            if (breatheIndex == cardBreath.getMaxRow()) {
                                breatheIndex = 0;
                            }
                            mHandler.sendEmptyMessage(MSG_UPDATE_BREATHE_CURVE);
                            try {
                                sleep(SLEEP_TIME / 3);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            // Empty deque: (int)(66 * 0.1) is a 6 ms pause before the next check.
                            sleep((int) (SLEEP_TIME * 0.1));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * ButterKnife wires these three view ids to this method.
     */
    @OnClick({R.id.img_back, R.id.text_shape, R.id.text_test})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.text_shape:
                // Built once and reused; this activity is passed as its click listener, so the
                // share buttons land in onClick below.
                if (shareWindow == null) {
                    shareWindow = new ShareWindow(this, this);
                }
                shareWindow.showAsDropDown(view, 80, 0, 0);
                break;
            case R.id.text_test:
                // Asks for the channel not currently shown; channelNumber and the label change
                // only when MSG_OPEN_SUCCEED arrives.
                if (channelNumber == 1) {
                    showLoading();
                    doOpenUpRealData(2);
                } else {
                    showLoading();
                    doOpenUpRealData(1);
                }
                break;
        }
    }

    /**
     * Each share button checks that the target app's package is installed, shares a screenshot
     * from viewdata, and dismisses the window either way.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_qq:
                if (isAvilible(ShowRealActivity.this, "com.tencent.mobileqq")) {
                    ShareUtils.shareBitmap(ShowRealActivity.this, viewdata(), SHARE_MEDIA.QQ);
                } else {
                    ToastMgr.show("尚未安装QQ");
                }
                shareWindow.dismiss();
                break;
            case R.id.lay_weixin:
                if (isAvilible(ShowRealActivity.this, "com.tencent.mm")) {
                    ShareUtils.shareBitmap(ShowRealActivity.this, viewdata(), SHARE_MEDIA.WEIXIN);
                } else {
                    ToastMgr.show("尚未安装微信");
                }
                shareWindow.dismiss();
                break;
            case R.id.lay_weixinfirend:
                if (isAvilible(ShowRealActivity.this, "com.tencent.mm")) {
                    ShareUtils.shareBitmap(ShowRealActivity.this, viewdata(), SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    ToastMgr.show("尚未安装微信");
                }
                shareWindow.dismiss();
                break;
        }
    }

    /**
     * Captures the decor view's drawing cache and crops off the status bar: with frame.top 72 on a
     * 1080 by 2340 display, the result is 1080 by 2268, starting at y 72.
     */
    public Bitmap viewdata() {
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height.
        int statusBarHeight = frame.top;
        int width = getWindowManager().getDefaultDisplay().getWidth();
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, statusBarHeight, width, getWindowManager()
                .getDefaultDisplay().getHeight() - statusBarHeight);
        return bmp;
    }


    /**
     * Collects the package names of installed apps (flags 0) and tests whether packageName is
     * among them; a null list gives false.
     */
    private boolean isAvilible(Context context, String packageName) {

        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> packageNames = new ArrayList<String>();// 用于存储所有已安装程序的包名

        // 从packageInfos中将包名字逐一取出，压入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
    }

    @Override
    protected void doDestroy() {
        // Announces ACTION_CLOSE_UP_DATA to any receiver listening for it.
        sendBroadcast(new Intent(ACTION_CLOSE_UP_DATA));
    }

    // 需要发送一条命令到蓝牙通道
    private void doOpenUpRealData(final int number) {
        // Runs on its own thread because it sleeps between sends and waits for the device's
        // answer.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        String address = (String) SharedPreferencesHelper.get(ShowRealActivity.this, "connect_bt_address", null);
                        // Retry budget: the check after each send tests i and then decrements it,
                        // so sends continue while i is 20 down to 1; the 21st send finds i at 0,
                        // breaks and leaves i at -1, about 10.5 seconds in all.
                        int i = 20;
                        // Reset so a result left from an earlier request does not end this loop at
                        // once.
                        openUpDataResult = -1;
                        while (true) {
                            String cmd = ProtocolNative.packageOpenReportData(1, number);
                            // Read once into a local so the null check and the send use the same
                            // reference even if onPause clears the field meanwhile.
                            BtConnectService service = mBtConnectService;
                            if (service == null) {
                                // The screen has left and unbound the service.
                                return;
                            }
                            service.sendData(address, cmd);
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Checked before the budget, so an answer that arrives during the 21st
                            // wait still counts as success with i at 0.
                            if (openUpDataResult != -1) {
                                break;
                            }
                            if (i-- <= 0) {
                                break;
                            }
                        }

                        // i is below 0 only when every send passed without an answer; the success
                        // message carries the requested channel in arg1.
                        if (i < 0) {
                            //打开实时数据失败
                            mHandler.sendEmptyMessage(MSG_OPEN_ERROR);
                        } else {
                            //打开实时数据成功
                            mHandler.obtainMessage(MSG_OPEN_SUCCEED, number, 0).sendToTarget();
                        }
                    }
                }
        ).start();
    }

    /**
     * Integer average that truncates toward zero: 5, 6, -2 and 3 sum to 12, giving 3; -7 over 2
     * gives -3. Callers pass arrays of length 4, 15 or 8.
     */
    private int getAverage(int[] values) {
        int sum = 0;
        for (int i = 0; i < values.length; i++) {
            sum = sum + values[i];
        }
        return sum / values.length;
    }

    /**
     * Gets the service from its binder and starts the real-time data request once bound.
     */
    private class BtServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBtConnectService = ((BtConnectService.BtConnectServiceBinder) service)
                    .getService();
            LogUtils.d(TAG, "bind bluetooth connect service ok!");
            String address = (String) SharedPreferencesHelper
                    .get(ShowRealActivity.this, "connect_bt_address",
                            null);
            // No saved address or no online device: the loading indicator is hidden and no open
            // request is sent.
            if (address == null
                    || !mBtConnectService.isOnlien(address)) {
                hideLoading();
                return;
            }
            // Opens the channel in channelNumber, 2 on the first bind.
            doOpenUpRealData(channelNumber);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service's process goes away; clearing the field makes a running
            // doOpenUpRealData thread return.
            mBtConnectService = null;
            LogUtils.d(TAG, "unbind bluetooth connect service ...");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the share flow started from onClick can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
