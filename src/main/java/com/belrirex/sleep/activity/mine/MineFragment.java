/*
 * Shows the signed-in user's phone number, nickname and avatar from the cached user record. Its
 * rows open the profile, real-time monitoring, device, followed-people and settings screens. While
 * the fragment is resumed, it stays bound to the Bluetooth connection service: onResume binds and
 * onPause unbinds, and the service object arrives later through the inner ServiceConnection
 * callback. The monitoring row uses that service to check whether the stored device address is
 * online, so that row only works once the bind has completed.
 */
package com.belrirex.sleep.activity.mine;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrirex.sleep.R;
import com.belrirex.sleep.activity.entry.DeviceBindedActivity;
import com.belrirex.sleep.activity.entry.DeviceListActivity;
import com.belrirex.sleep.common.beans.UserInfo;
import com.belrirex.sleep.common.mvp.BaseFragment;
import com.belrirex.sleep.common.mvp.BasePresenter;
import com.belrirex.sleep.common.utils.InwiseOkHttpUtil;
import com.belrirex.sleep.common.utils.InwiseUtils;
import com.belrirex.sleep.common.utils.LogUtils;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.service.BtConnectService;
import com.belrirex.sleep.widget.PicassoImageViewUtil;
import com.belrirex.sleep.widget.RoundImageView;

public class MineFragment extends BaseFragment {
    private static final String TAG = "MineFragment";

    @BindView(R.id.roundImageView)
    RoundImageView roundImageView;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_phone)
    TextView textPhone;
    /**
     * Taken in init; the monitoring and device rows read it to check whether Bluetooth is on.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Non-null only between onServiceConnected and the next onPause or onServiceDisconnected.
     */
    private BtConnectService mBtConnectService;
    /**
     * Created fresh on each onResume after onPause has cleared it; unbindService must receive the
     * same instance that bindService was given.
     */
    private BtServiceConnection btConnect;


    @Override
    protected int getLayoutId() {
        return R.layout.fr_mine;
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    protected void init(View mRootView) {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The record is read again on every resume, so edits made on other screens show up when
        // the user returns.
        UserInfo info = (UserInfo) SharedPreferencesHelper.getObject(getActivity(), "user_info");
        if (info != null) {
            textPhone.setText(info.getPhoneNo());
            if (InwiseUtils.isStringEmpty(info.getNickname())) {
                // An empty nickname shows a placeholder text instead of a blank label.
                textName.setText("未设置");
            } else {
                textName.setText(info.getNickname());
            }
            if (!InwiseUtils.isStringEmpty(info.getAvatar())) {
                // The avatar URL is the server base, then images/, then the user id and the file
                // name; for user id 42 and avatar a.jpg it ends in images/42/a.jpg.
                String url = InwiseOkHttpUtil.getServerUrl() + "images/" + info.getUserId() + "/" + info.getAvatar();
                PicassoImageViewUtil.loaderNetUseHeadImage(getActivity(), url, roundImageView, 70 * 3);
            } else {
                PicassoImageViewUtil.loaderRUseHeadImage(getActivity(), roundImageView, R.mipmap.icon_my_touxiang, 70 * 3);
            }
        } else {
            // With no cached user, the default head image is shown and both text labels keep
            // whatever they already held.
            PicassoImageViewUtil.loaderRUseHeadImage(getActivity(), roundImageView, R.mipmap.icon_my_touxiang, 70 * 3);
        }
        if ( btConnect == null) {
            btConnect = new BtServiceConnection();
        }
        // 绑定服务
        Intent btservice = new Intent("com.belrirex.sleep.service.BtConnectService");
        // Setting the package limits the action intent to this app, which bindService requires on
        // newer Android versions; BIND_AUTO_CREATE starts the service if it is not running.
        btservice.setPackage( this.getActivity().getPackageName() );
        this.getActivity().bindService( btservice, btConnect, Context.BIND_AUTO_CREATE);
    }


    @Override
    public void onPause() {
        super.onPause();
        // unbindService must run before btConnect is nulled; swapping these lines would pass null
        // to unbindService.
        this.getActivity().unbindService( btConnect );
        mBtConnectService = null;
        btConnect = null;
    }

    @Override
    protected void doDestroy() {
    }



    @OnClick({R.id.lay_users, R.id.rel_measured, R.id.rel_mydevices, R.id.rel_myfriend, R.id.rel_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lay_users:
                //进入用户详情页
                startActivity( UserInfoActivity.getLaunchIntent(getActivity()) );
                break;
            case R.id.rel_measured:
                //进入实时监测页
                String btLastAddress = (String) SharedPreferencesHelper.get( getActivity(), "connect_bt_address", null );
                // Three checks run in order: a stored device address, Bluetooth turned on, and a
                // connected service that reports that address online. Each failing check shows its
                // own toast and stays on this screen.
                if( InwiseUtils.isStringEmpty( btLastAddress ) ){
                    ToastMgr.show("您还未绑定设备");
                    break;
                }
                if( !mBluetoothAdapter.isEnabled() ){
                    ToastMgr.show("请先打开蓝牙，并等待蓝牙连接");
                    break;
                }
                // mBtConnectService can still be null just after resume because binding completes
                // asynchronously; that case also shows the wait toast.
                if( mBtConnectService!=null && mBtConnectService.isOnlien(btLastAddress) ){
                    startActivity( ShowRealActivity.getLaunchIntent(getActivity()) );
                }else{
                    ToastMgr.show("请等待蓝牙连接");
                }
                break;
            case R.id.rel_mydevices:
                //未绑定设备时进入设备搜索页，否则进入已绑定设备页
                if( SharedPreferencesHelper.get( getActivity(), "connect_bt_address", null )==null ){
                    if( !mBluetoothAdapter.isEnabled() ){
                        ToastMgr.show("请先打开手机蓝牙");
                    }else{
                        startActivity( DeviceListActivity.getLaunchIntent(getActivity(), 1) );
                    }
                }else{
                    startActivity( DeviceBindedActivity.getLaunchIntent(getActivity(), 0) );
                }


                break;
            case R.id.rel_myfriend:
                //我的关注
                startActivity(MyParentActivity.getLaunchIntent(getActivity()));
                break;
            case R.id.rel_set:
                //设置
                startActivity(SetActivity.getLaunchIntent(getActivity()));
                break;
        }
    }


    // 蓝牙连接服务的绑定回调
    private class BtServiceConnection implements ServiceConnection{
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast expects the service's own binder class; a binder of any other type throws
            // ClassCastException here.
            mBtConnectService = ((BtConnectService.BtConnectServiceBinder) service).getService();
            LogUtils.d(TAG, "bind bluetooth connect service ok!");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBtConnectService = null;
            LogUtils.d(TAG, "unbind bluetooth connect service ...");
        }
    }
}
