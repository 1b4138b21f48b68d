/*
 * Shows an animated search screen: the DiffuseView animation starts in init, and the next icon
 * opens DeviceListActivity. No presenter is used.
 */
package com.belrirex.sleep.activity.entry;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.mvp.BaseActivity;
import com.belrirex.sleep.common.mvp.BasePresenter;
import com.belrirex.sleep.widget.DiffuseView.DiffuseView;

public class DeviceSearchActivity extends BaseActivity {

    @BindView(R.id.diffuseView)
    DiffuseView mDiffuseView;
    @BindView(R.id.text_schedule)
    TextView text_schedule;
    @BindView(R.id.img_next)
    ImageView imageView_next;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_search;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mDiffuseView.startAnim();
    }

    @Override
    protected void doDestroy() {

    }

    @OnClick(R.id.text_schedule)
    public void setText() {
    }

    @OnClick(R.id.img_next)
    public void openDeviceList(){
        // No "input" extra is set, so DeviceListActivity reads the default 0 and starts the
        // Bluetooth service.
        Intent intent = new Intent(this, DeviceListActivity.class);
        startActivity(intent);
    }
}
