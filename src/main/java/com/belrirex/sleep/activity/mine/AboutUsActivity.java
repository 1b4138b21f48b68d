/*
 * Shows a static about screen with no presenter and no setup; its only behavior is closing when
 * the back view is clicked.
 */
package com.belrirex.sleep.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.mvp.BaseActivity;
import com.belrirex.sleep.common.mvp.BasePresenter;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, AboutUsActivity.class);
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created; the screen has no data to load.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void doDestroy() {
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
