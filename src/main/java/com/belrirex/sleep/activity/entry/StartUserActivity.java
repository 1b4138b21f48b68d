/*
 * Landing screen with two choices: add a device or go straight to the main screen. Adding a device
 * opens DeviceListActivity only while Bluetooth is enabled; skipping opens MainActivity with
 * argument 3. Both paths finish this screen. Back does not close the screen directly; a second
 * press within two seconds exits the whole app through ActivityManager.
 */
package com.belrirex.sleep.activity.entry;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.OnClick;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.mvp.BaseActivity;
import com.belrirex.sleep.common.mvp.BasePresenter;
import com.belrirex.sleep.common.utils.ActivityManager;
import com.belrirex.sleep.common.utils.ToastMgr;

public class StartUserActivity extends BaseActivity {

    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, StartUserActivity.class);
    }

    private BluetoothAdapter mBluetoothAdapter;
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_start;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The adapter is fetched once here and checked on each tap, so turning Bluetooth on after
        // opening the screen still allows adding a device.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    protected void doDestroy() {

    }

    @OnClick({R.id.tv_addDevice, R.id.tv_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_addDevice:
                // While Bluetooth is off, a toast asks the user to turn it on, and the screen
                // stays open.
                if (!mBluetoothAdapter.isEnabled()){
                    ToastMgr.show("请先打开蓝牙");
                }else {
                    startActivity(DeviceListActivity.getLaunchIntent(this,0));
                    finish();
                }
                break;
            case R.id.tv_go:
                startActivity(MainActivity.getLaunchIntent(this,3));
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                finish();
                break;
        }
    }

    /**
     * Time of the last back press that showed the exit prompt; it starts at 0, so the first press
     * always shows the prompt.
     */
    private long exitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            // super.onKeyDown is not called for Back, so its default back handling is skipped and
            // exit decides what happens.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // Presses more than 2000 ms apart only show the prompt and reset the timer. For example,
        // presses at t and t+1500 exit, since 1500 is not greater than 2000, while presses at t
        // and t+2500 show the prompt again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastMgr.show("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            ActivityManager.getAppManager().appExit();
        }
    }
}
