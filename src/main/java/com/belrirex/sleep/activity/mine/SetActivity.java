/*
 * Settings screen that shows the app version, opens the about, password, update and
 * version-upgrade screens, and runs sign-out through a confirmation popup. While in the foreground
 * it stays bound to BtConnectService. onResume binds and onPause unbinds, so each resume/pause
 * pair makes exactly one bind and one unbind. Confirming sign-out stops that service, clears
 * SharedPreferencesHelper storage and shows loading. After 500 ms, mHandler calls
 * finishAllActivity on ActivityManager.getAppManager() and opens the login screen.
 */
package com.belrirex.sleep.activity.mine;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrirex.sleep.R;
import com.belrirex.sleep.activity.entry.LoginActivity;
import com.belrirex.sleep.common.PopupWindow.SignOutWindow;
import com.belrirex.sleep.common.mvp.BaseActivity;
import com.belrirex.sleep.common.mvp.BasePresenter;
import com.belrirex.sleep.common.utils.ActivityManager;
import com.belrirex.sleep.common.utils.InwiseUtils;
import com.belrirex.sleep.common.utils.LogUtils;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.belrirex.sleep.service.BtConnectService;

public class SetActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.text_version)
    TextView text_version;

    private static final String TAG = "SetActivity";
    private SignOutWindow signOutWindow;
    /**
     * Non-null only between onServiceConnected and the next onServiceDisconnected or onPause.
     */
    private BtConnectService mBtConnectService;
    private BtServiceConnection btConnect;

    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, SetActivity.class);
        return intent;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The popup receives this activity, which implements View.OnClickListener. onClick below
        // handles the text_cancel and text_signOut ids.
        signOutWindow = new SignOutWindow(SetActivity.this, this);
        text_version.setText("版本+ " + InwiseUtils.getVersionName(SetActivity.this));
    }

    @Override
    protected void doDestroy() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume");
        // onPause sets btConnect to null, so each resume builds a fresh ServiceConnection for its
        // bind.
        if (btConnect == null) {
            btConnect = new BtServiceConnection();
        }
        Intent btservice = new Intent("com.belrirex.sleep.service.BtConnectService");
        // bindService throws on an implicit service intent on current Android, so setting the
        // package makes this action-based intent explicit.
        btservice.setPackage(getPackageName());
        // BIND_AUTO_CREATE creates the service if it isn't running. mBtConnectService is filled in
        // later and asynchronously, by onServiceConnected.
        bindService(btservice, btConnect, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.d(TAG, "onPause");
        // unbindService throws IllegalArgumentException for a connection that was never bound.
        // onPause always follows an onResume that bound btConnect, and nulling it here forces a
        // new one next time.
        unbindService(btConnect);
        mBtConnectService = null;
        btConnect = null;
    }

    private class BtServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast expects the service's binder to be a BtConnectServiceBinder. Any other
            // binder type throws ClassCastException here.
            mBtConnectService =
                    ((BtConnectService.BtConnectServiceBinder)service).getService();
            LogUtils.d(TAG, "bind bluetooth connect service ok!");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Runs only when the service's connection is lost unexpectedly, not when onPause calls
            // unbindService.
            mBtConnectService = null;
            LogUtils.d(TAG, "unbind bluetooth connect service ...");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_cancel://取消
                if (signOutWindow.isShowing()) {
                    signOutWindow.dismiss();
                }
                break;
            // This is the last case, so it needs no break. Ids other than these two are ignored.
            case R.id.text_signOut://确定
                if (signOutWindow.isShowing()) {
                    signOutWindow.dismiss();
                }
                showLoading();
                logout();
        }
    }


    @OnClick({R.id.img_back, R.id.rel_about_us, R.id.rel_password_edit, R.id.rel_update, R.id.rel_ver_upgrade, R.id.text_sign_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rel_about_us:
                startActivity(AboutUsActivity.getLaunchIntent(this));
                break;
            case R.id.rel_password_edit:
                startActivity(EditPasswordActivity.getLaunchIntent(this));
                break;
            case R.id.rel_update:
                startActivity(UpdateAppActivity.getLaunchIntent(this));
                break;
            case R.id.rel_ver_upgrade:
                startActivity(UpdateActivity.getLaunchIntent(this));
                break;
            case R.id.text_sign_out:
                signOutWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * The value only needs to be distinct among the what codes this handler receives.
     */
    private static final int MSG_LOGOUT = 0x1389;//登出

    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so it uses
     * the main thread's Looper and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOGOUT:
                    hideLoading();
                    ActivityManager.getAppManager().finishAllActivity();
                    startActivity(LoginActivity.getLaunchIntent(SetActivity.this));
                    break;
            }
        }
    };

    private void stopBtConnectService() {
        // A service that is still bound is not destroyed by stopService until its bindings are
        // released, here in onPause.
        Intent service = new Intent(this, BtConnectService.class);
        stopService(service);
    }

    /**
     * The service is stopped and stored preferences are cleared at once. The login screen opens
     * only after the 500 ms delay, while the loading indicator shown by onClick stays up.
     */
    private void logout() {
        stopBtConnectService();
        SharedPreferencesHelper.clear(this);
        mHandler.sendEmptyMessageDelayed(MSG_LOGOUT, 500);
    }
}
