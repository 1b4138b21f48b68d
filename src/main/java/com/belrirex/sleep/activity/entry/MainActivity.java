/*
 * Hosts the four main tabs (measured, trend, find, mine) and, on start, launches the Bluetooth
 * connect service and a background InitThread that loads account data from the server. The launch
 * intent's type chooses the start-up work: 1 forces a re-login with the stored credentials, and 3
 * skips starting the service. InitThread calls doInit in rounds. Each round fetches the user info,
 * the bound device and banner text, stores them through SharedPreferencesHelper and broadcasts the
 * device state. Messages to mHandler carry its results back to the UI thread, where they show a
 * toast, show the password dialog or close the app.
 */
package com.belrirex.sleep.activity.entry;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;

import com.belrirex.sleep.R;
import com.belrirex.sleep.activity.find.FindFragment;
import com.belrirex.sleep.activity.measured.MeasuredFragment;
import com.belrirex.sleep.activity.mine.MineFragment;
import com.belrirex.sleep.activity.trend.TrendFragment;
import com.belrirex.sleep.common.Dialog.PasswordChanageDialog;
import com.belrirex.sleep.common.beans.TextBean;
import com.belrirex.sleep.common.beans.UserInfo;
import com.belrirex.sleep.common.mvp.BaseActivity;
import com.belrirex.sleep.common.mvp.BasePresenter;
import com.belrirex.sleep.common.utils.ActivityManager;
import com.belrirex.sleep.common.utils.GsonUtil;
import com.belrirex.sleep.common.utils.InSdcardUtils;
import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.belrirex.sleep.common.utils.InwiseUtils;
import com.belrirex.sleep.common.utils.LogUtils;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.service.BtConnectService;
import com.belrirex.sleep.widget.tab.InterceptedFragmentTabHost;
import com.belrirex.sleep.widget.tab.TabNavigator;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements TabNavigator.TabNavigatorContent, PasswordChanageDialog.OnButtonClickListener {

    final private static String TAG = "MainActivity";
    @BindView(android.R.id.tabhost)
    InterceptedFragmentTabHost  tabHost;
    private TabNavigator        navigator = new TabNavigator();
    private int[] images = {R.drawable.tab_measured, R.drawable.tab_trend, R.drawable.tab_find, R.drawable.tab_mine};

    /**
     * Tab labels, in the order getTabView was called; this matches the tabTags order, and
     * onTabChanged indexes both lists with the same i.
     */
    private List<TextView>    textViews = new ArrayList<>();
    private String[] tabTags;


    private       long         exitTime;
    /**
     * Broadcast actions: ACTION_HAVA_DEVICES and ACTION_NO_DEVICES report whether the server
     * listed a bound device for this account.
     */
    public final static  String ACTION_EXIT = "com.belrirex.sleep.activity.entry.ACTION_EXIT";
    public final static  String ACTION_HAVA_DEVICES  = "com.belrirex.sleep.activity.entry.ACTION_HAVA_DEVICES";
    public final static  String ACTION_NO_DEVICES  = "com.belrirex.sleep.activity.entry.ACTION_NO_DEVICES";

    /**
     * Values for mHandler's what field; InitThread posts them from its background thread, and
     * exit() posts MSG_EXIT.
     */
    private final static int    MSG_PASSWORD_CHANAGEED  = 1101;
    private final static int    MSG_EXIT                = 1102;
    private final static int    MSG_YOUMEN_REGISTE_ALIAS= 1103;
    private final static int    MSG_SHOW_ERROR          = 1104;

    private PasswordChanageDialog mDialog;

    /**
     * Launch type read from the intent extra; it is 0 when the extra is absent, and LoginActivity
     * passes 2.
     */
    private int   type;
    /**
     * Set only for type 1. InitThread reads it to decide whether to log in first, and clears it
     * once a login reply carries codeId 1.
     */
    private boolean isNeedLogin;

    public static Intent getLaunchIntent(Context context, int type) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        type = getIntent().getIntExtra("type", 0);

        if (type == 1) {
           isNeedLogin = true;
        }

        // Every type except 3 starts BtConnectService here, and exit() stops it again before the
        // app closes.
        if(type!=3){
            startBtConnectService();
        }


        tabTags = new String[] {
                getString(R.string.tab_measured),
                getString(R.string.tab_trend),
                getString(R.string.tab_find),
                getString(R.string.tab_mine)
        };
        // The navigator builds the tabs from getFragmentClasses, getTabTags and getTabView, so
        // tabTags must be filled before this call.
        navigator.setup(this, tabHost, this, getSupportFragmentManager(), R.id.real_tab_content);

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                MainActivity.this.onTabChanged(tabId);
            }
        });


        checkPermission();

        // The change listener is attached only after setup. Calling onTabChanged directly colours
        // the first tab's label without waiting for a tab-change event.
        tabHost.setCurrentTab(0);
        onTabChanged(tabTags[0]);

        InSdcardUtils.init();

        mainInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d(TAG,"MainActivity onResume");
    }

    private void checkPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Location, storage and camera are checked together; only the ones still missing are
            // requested, all under request code 1.
            String[] permissions = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
            List<String> mPermissionList = new ArrayList<>();
            mPermissionList.clear();
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }

            /**
             * 判断是否已经获取权限
             */
            if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
                String[] getpermissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
                ActivityCompat.requestPermissions(this, getpermissions, 1);
            }
        }
    }

    private void startBtConnectService() {
        Intent syncService = new Intent(this, BtConnectService.class);
        // The explicit class together with the package keeps the intent bound to this app's own
        // service.
        syncService.setAction("com.belrirex.sleep.service.BtConnectService");
        syncService.setPackage(getPackageName());
        startService(syncService);

    }

    /**
     * Switching the tab fires the change listener, which recolours the labels.
     */
    public void setTab(int tab, String rili) {
        tabHost.setCurrentTab(tab);
    }

    private InitThread mInitThread;
    private void mainInit(){
        // A new loader starts only when there is none yet or the previous one has left its loop,
        // so a running loader is not duplicated.
        if( mInitThread == null || !mInitThread.isRuning()) {
            mInitThread = new InitThread();
            mInitThread.start();
        }
    }

    @Override
    protected void doDestroy() {
        // 界面销毁时结束后台加载线程
        if (mInitThread != null) {
            // Clearing the flag ends the loop at its next check; a request or sleep already in
            // progress still runs to its end first.
            mInitThread.isRuning = false;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created; this screen calls the server directly from InitThread.
        return null;
    }

    @Override
    public View getTabView(int position) {
        // Each call adds its label to textViews, so the label list lines up with tabTags only if
        // the navigator calls this once for each position, in order.
        View view  = getLayoutInflater().inflate(R.layout.i_tab, null);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView text = (TextView) view.findViewById(R.id.text);
        icon.setImageResource(images[position]);
        text.setText(tabTags[position]);
        textViews.add(text);
        return view;
    }

    @Override
    public Bundle getArgs(int position) {
        return null;
    }

    @Override
    public Class[] getFragmentClasses() {
        return new Class[]{ MeasuredFragment.class, TrendFragment.class, FindFragment.class, MineFragment.class};
    }

    @Override
    public String[] getTabTags() {
        return tabTags;
    }

    private void onTabChanged(String tabId) {
        // Iterates textViews rather than tabTags, so nothing is coloured before the tab views
        // exist.
        int size = textViews.size();
        for (int i = 0; i < size; i++) {
            if (tabId.equals(tabTags[i])) {
                textViews.get(i).setTextColor(getResources().getColor(R.color.main));
            } else {
                textViews.get(i).setTextColor(getResources().getColor(R.color.text_light));
            }
        }
    }

    /**
     * Background loader: it runs doInit again and again, sleeping for the delay that doInit
     * returns, until doInit returns 0 or isRuning is cleared.
     */
    class InitThread extends Thread{

        /**
         * Counts unfinished or failed rounds; the error toast fires only when the count equals
         * exactly 5, so it shows at most once per thread.
         */
        private int retry = 0;
        /**
         * Delay before the next round. It is also reused as the sleep after an exception, so it
         * keeps the last value doInit returned, which is 3000 before the first return.
         */
        private int time = 3000;
        /**
         * Volatile, so the write made on the UI thread in doDestroy is seen by this loop.
         */
        private volatile boolean isRuning ;
        /**
         * Each flag marks a fetch that is not done yet; doInit clears a flag only when that reply
         * carries codeId 1.
         */
        private boolean isNeedGetUserInfo = true;
        private boolean isNeedGetDevsInfo = true;
        private boolean isNeedGetTextHeadInfo = true;

        public InitThread(){
            isRuning = true;
        }

        public boolean isRuning(){
            return isRuning;
        }

        @Override
        public void run() {
            while (isRuning){
                try{
                    // Example: five rounds of 5000 ms offline waits bring retry to 5 after about
                    // 25 s, and the sixth round shows the toast; after that retry passes 5, so the
                    // toast does not repeat.
                    if( retry == 5 ){
                        mHandler.sendEmptyMessage(MSG_SHOW_ERROR);
                    }
                    time = doInit();
                    // A return of 0 means every fetch is done or the login was refused; the loop
                    // ends without sleeping.
                    if( time == 0){
                        break;
                    }
                    Thread.sleep(time);
                    retry ++;
                }catch (Exception e){
                    e.printStackTrace();
                    // 请求抛出异常也算一次失败，等待后再重试
                    retry ++;
                    try{
                        Thread.sleep(time);
                    }catch (InterruptedException ie){
                        ie.printStackTrace();
                    }
                }
            }
            // Marks the thread finished, so that mainInit may start a fresh loader.
            isRuning = false;
        }

        /**
         * Returns the delay before the next round: 5000 when offline or not yet logged in, 3000
         * while any fetch is still pending, and 0 when all flags are clear or the stored password
         * was refused. The steps run in the order login, user info, devices, banner text. Each
         * step after login stops the round while isNeedLogin is still set.
         */
        private int doInit() throws Exception{

            int networkType = InwiseUtils.getNetWorkType(MainActivity.this);
            // A negative network type means there is no connection; nothing is requested this
            // round.
            if( networkType < 0 ){
                return 5000;
            }

            if( isNeedLogin ){
                // The credentials come from the phone number in the stored user_info object and
                // from the stored password.
                String userName = ((UserInfo)SharedPreferencesHelper.getObject(MainActivity.this,"user_info")).getPhoneNo();
                String password = (String) SharedPreferencesHelper.get(MainActivity.this,"password",null);
                String loginUrl = InwiseOkHttpUtil.getLoginUrl(userName);

                Response response = OkHttpUtils.post().url(loginUrl).addParams("password",password).build().execute();
                // A failed HTTP reply leaves isNeedLogin set, so the user-info step returns 5000
                // and the login is tried again in the next round.
                if( response != null && response.isSuccessful() ){
                    String result = response.body().string();
                    JSONObject jo = new JSONObject(result);
                    // codeId 1 means the login was accepted; the returned key and token are saved
                    // under sign and token.
                    if( jo.getInt("codeId") == 1 ){
                        JSONObject object = jo.getJSONObject("dataObject");
                        String sign = object.getString("key");
                        String token = object.getString("token");
                        SharedPreferencesHelper.put(MainActivity.this,"token",token);
                        SharedPreferencesHelper.put(MainActivity.this,"sign",sign);
                        isNeedLogin = false;
                    }else{
                        // Any other codeId is treated as a changed password: the UI thread shows
                        // PasswordChanageDialog, and returning 0 ends the loader.
                        mHandler.sendEmptyMessage(MSG_PASSWORD_CHANAGEED);
                        return 0;
                    }
                }else if( response != null ){
                    // Only unsuccessful responses are closed here; on success, reading
                    // body().string() consumes and closes the body.
                    response.close();
                }
            }

            // get user info
            if( isNeedGetUserInfo ){
                // While the login is still pending, the round stops here with a 5000 ms wait
                // instead of requesting data.
                if( isNeedLogin ){
                    return 5000;
                }
                String userInfoUrl = InwiseOkHttpUtil.getUserInfoUrl(MainActivity.this);
                Response response = OkHttpUtils.get()
                        .url(userInfoUrl)
                        .build()
                        .execute();

                if( response != null  && response.isSuccessful() ){
                    String result = response.body().string();
                    JSONObject jo = new JSONObject(result);
                    if( jo.getInt("codeId") == 1 ){
                        String user = jo.getString("dataObject");
                        UserInfo userInfo = GsonUtil.fromJson(user, UserInfo.class);
                        // The fetched user info replaces the stored copy, and then
                        // MSG_YOUMEN_REGISTE_ALIAS is posted to mHandler.
                        SharedPreferencesHelper.putObject(MainActivity.this,userInfo,"user_info");
                        isNeedGetUserInfo = false;
                        mHandler.sendEmptyMessage(MSG_YOUMEN_REGISTE_ALIAS);
                    }
                }else if( response != null ){
                    response.close();
                }
            }

            // get devs info
            if( isNeedGetDevsInfo ){
                if( isNeedLogin ){
                    return 5000;
                }
                String devsInfoUrl = InwiseOkHttpUtil.getDevsInfoUrl(MainActivity.this);
                Response response = OkHttpUtils.get()
                        .url(devsInfoUrl)
                        .build()
                        .execute();

                if( response != null  && response.isSuccessful() ){
                    String result = response.body().string();
                    JSONObject jo = new JSONObject(result);
                    if( jo.getInt("codeId") == 1 ){
                        // Only the first listed device is kept: its MAC address and name are
                        // stored, and deviceNo is stored only when present.
                        if( jo.has("dataObject") ){
                            JSONArray array = jo.getJSONArray("dataObject");
                            if( array.length() > 0 ){

                                JSONObject object = array.getJSONObject(0);
                                SharedPreferencesHelper.put(MainActivity.this,"connect_bt_address",object.getString("deviceMac"));
                                SharedPreferencesHelper.put(MainActivity.this,"connect_bt_name",object.getString("deviceName"));
                                if( object.has("deviceNo") ){
                                    SharedPreferencesHelper.put(MainActivity.this,"devices_number",object.getString("deviceNo"));
                                }
                                MainActivity.this.sendBroadcast(new Intent(ACTION_HAVA_DEVICES));
                            }else{
                                SharedPreferencesHelper.remove(MainActivity.this,"connect_bt_address");
                                SharedPreferencesHelper.remove(MainActivity.this,"connect_bt_name");
                                SharedPreferencesHelper.remove(MainActivity.this,"devices_number");
                                MainActivity.this.sendBroadcast(new Intent(ACTION_NO_DEVICES));
                            }
                        }else{
                            // A reply without a dataObject is handled the same way as an empty
                            // list.
                            SharedPreferencesHelper.remove(MainActivity.this,"connect_bt_address");
                            SharedPreferencesHelper.remove(MainActivity.this,"connect_bt_name");
                            SharedPreferencesHelper.remove(MainActivity.this,"devices_number");
                            MainActivity.this.sendBroadcast(new Intent(ACTION_NO_DEVICES));
                        }
                    }
                    // Any codeId other than 1 keeps the flag set, so the devices are fetched again
                    // next round.
                    isNeedGetDevsInfo = jo.getInt("codeId") != 1;
                }else if( response != null ){
                    response.close();
                }

            }

            if( isNeedGetTextHeadInfo ){
                if( isNeedLogin ){
                    return 5000;
                }
                String findTextHeadByPageUrl = InwiseOkHttpUtil.getFindTextHeadByPageUrl(MainActivity.this);
                Response response = OkHttpUtils.get()
                        .url(findTextHeadByPageUrl)
                        .build()
                        .execute();
                if( response != null  && response.isSuccessful() ) {
                    String result = response.body().string();
                    JSONObject jo = new JSONObject(result);
                    if (jo.getInt("codeId") == 1) {
                        if (jo.has("dataObject")) {
                            JSONObject object = jo.getJSONObject("dataObject");
                            JSONArray array = object.getJSONArray("banners");
                            // Banners are saved only when the list is non-empty; an empty list
                            // still clears the flag below and leaves the stored head_text_list as
                            // it was.
                            if(array!=null&&array.length()>0){
                                List<TextBean> textHeadBeans = new ArrayList<>();

                                for(int i = 0;i<array.length();i++){
                                    JSONObject json = array.getJSONObject(i);
                                    TextBean relateBean = GsonUtil.fromJson(json.toString(),TextBean.class);
                                    textHeadBeans.add(relateBean);
                                }
                                SharedPreferencesHelper.putObject(MainActivity.this,textHeadBeans,"head_text_list");
                            }

                        }
                    }
                    isNeedGetTextHeadInfo = jo.getInt("codeId") != 1;
                }else if( response != null ){
                    response.close();
                }
            }


            // Example: the user info succeeded but the devices request failed, so
            // isNeedGetDevsInfo stays true and 3000 is returned; the next round skips login and
            // user info and retries the devices and any pending banner fetch.
            if( isNeedGetUserInfo || isNeedGetDevsInfo || isNeedGetTextHeadInfo ){
                return 3000;
            }else{
                return 0;
            }
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to exit() and is reported as not handled; other keys keep the default handling
        // from super.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exit();
                result = false;
                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    public void exit() {
        // The same two-press rule as the login screen: a second press within 2000 ms of the hint
        // exits.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastMgr.show("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            // The service is stopped first, and the app-wide exit is posted through mHandler to
            // run 200 ms later.
            stopBtConnectService();
            mHandler.sendEmptyMessageDelayed(MSG_EXIT, 200);
        }
    }

    private void stopBtConnectService(){
        Intent service = new Intent(this, BtConnectService.class);
        stopService(service);
    }



    /**
     * Created in the field initializer on the UI thread, so the no-argument constructor binds it
     * to the main looper and handleMessage can show toasts and dialogs for InitThread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){

                case MSG_EXIT :
                    ActivityManager.getAppManager().appExit();
                    break;
                case MSG_PASSWORD_CHANAGEED :
                    mDialog = new PasswordChanageDialog(MainActivity.this);
                    mDialog.setListener(MainActivity.this);
                    mDialog.show();
                    break;
                case MSG_SHOW_ERROR:
                    ToastMgr.show("网络异常，无法连接服务器");
                    break;
            }
        }
    } ;

    @Override
    public void onMakeSure() {

        // Confirming the password dialog broadcasts that there is no device, wipes every stored
        // preference including token and credentials, closes all activities and reopens the login
        // screen.
        sendBroadcast(new Intent(ACTION_NO_DEVICES));
        SharedPreferencesHelper.clear(MainActivity.this);
        ActivityManager.getAppManager().finishAllActivity();
        startActivity(LoginActivity.getLaunchIntent(MainActivity.this));

    }
}
