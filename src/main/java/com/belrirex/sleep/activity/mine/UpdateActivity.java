/*
 * Shows the activity_update layout with no presenter and no setup work. Its only behaviour is that
 * tapping img_back finishes the activity, and getLaunchIntent builds the explicit intent callers
 * use to open it.
 */
package com.belrirex.sleep.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.mvp.BaseActivity;
import com.belrirex.sleep.common.mvp.BasePresenter;

public class UpdateActivity extends BaseActivity {

    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, UpdateActivity.class);
        return intent;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void doDestroy() {

    }

    @OnClick(R.id.img_back)
    public void finished() {
        finish();
    }
}
