/*
 * Shows the bound device's name, number and address, read from shared preferences with
 * empty-string defaults, and routes the user onward. Back closes the screen. The WiFi entry opens
 * WifiListActivity. The next button, shown only in the first-use flow, opens MainActivity. The
 * launch extra "input" decides which paths apply; init reads it once and the click handlers reuse
 * it.
 */
package com.belrirex.sleep.activity.entry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.mvp.BaseActivity;
import com.belrirex.sleep.common.mvp.BasePresenter;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;

/**
 * 已绑定的设备：名称、编号、地址，可给设备配置WiFi
 * input 0 来自"我的"，1 在首次使用的流程中（下一步进入主页）
 */
public class DeviceBindedActivity extends BaseActivity {

    /**
     * Launch mode taken from the intent: 1 during first use, anything else otherwise; shared by
     * the click listeners set up in init.
     */
    private int input;

    public static Intent getLaunchIntent(Context context, int input) {
        Intent intent = new Intent(context, DeviceBindedActivity.class);
        intent.putExtra("input", input);
        return intent;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: this screen only reads stored values and navigates.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_binded;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        // A missing extra falls back to 0, so the screen then behaves as if opened outside the
        // first-use flow.
        input = getIntent().getIntExtra("input", 0);
        ((TextView) findViewById(R.id.tv_device_name)).setText((String) SharedPreferencesHelper.get(this, "connect_bt_name", ""));
        ((TextView) findViewById(R.id.tv_device_number)).setText((String) SharedPreferencesHelper.get(this, "devices_number", ""));
        ((TextView) findViewById(R.id.tv_device_mac)).setText((String) SharedPreferencesHelper.get(this, "connect_bt_address", ""));
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Maps this screen's mode to WifiListActivity's mode: input 1 becomes 0, any other input
        // becomes 1. This screen then closes, so back from the WiFi list does not return here.
        findViewById(R.id.tv_wifi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 首次使用的流程里配置成功后进入 StartUserActivity
                startActivity(WifiListActivity.getLaunchIntent(DeviceBindedActivity.this, input == 1 ? 0 : 1));
                finish();
            }
        });
        View next = findViewById(R.id.text_next);
        // The next button exists only when input is 1; otherwise GONE removes it from the layout
        // entirely, not just from view.
        next.setVisibility(input == 1 ? View.VISIBLE : View.GONE);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity with argument 3 and closes this screen, so back does not
                // return here.
                startActivity(MainActivity.getLaunchIntent(DeviceBindedActivity.this, 3));
                finish();
            }
        });
    }

    @Override
    protected void doDestroy() {
    }
}
