/*
 * Base screen for an MVP setup: subclasses supply a layout, a presenter and init and doDestroy
 * hooks, and onCreate wires them in a fixed order while onDestroy undoes them. The activity
 * registers itself with ActivityManager on create and is removed on destroy. It serves as the
 * presenter's view through an unchecked cast. It also offers a loading dialog and status-bar
 * helpers that only take effect on newer API levels.
 */
package com.belrirex.sleep.common.mvp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belrirex.sleep.common.utils.ActivityManager;
import com.belrirex.sleep.common.utils.LogUtils;
import com.belrirex.sleep.widget.LoadingDialog;

public abstract class BaseActivity<V extends IBaseView, T extends BasePresenter<V>> extends AppCompatActivity implements IBaseView {

    /**
     * ButterKnife binding handle from onCreate; released in onDestroy so bound views are not kept.
     */
    private Unbinder binder;
    //加载框
    private LoadingDialog loadingDialog;
    // 表现层，实现MVP之P层
    protected T presenter;

    /**
     * 用于初始化页面所需要的参数
     * @param savedInstanceState
     */
    protected abstract void init(@Nullable Bundle savedInstanceState);

    /**
     * 初始化Presenter
     * @return
     */
    protected abstract T createPresenter();

    /**
     * 返回当前页面的布局id
     * @return
     */
    protected abstract int getLayoutId();

    protected abstract void doDestroy();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Created right after the layout is set; createPresenter may return null, in which case
        // attaching is skipped.
        presenter = createPresenter();

        ActivityManager.getAppManager().addActivity(this);
        if (presenter != null) {
            // The cast is unchecked, so the subclass must itself implement V. attachView calls the
            // presenter's onViewAttached here, before ButterKnife binding, so bound views are
            // still null inside that hook.
            presenter.attachView((V) this);
        }
        // The dialog exists only from here on; showLoading or hideLoading called earlier would hit
        // a null field.
        loadingDialog = new LoadingDialog(this);
        binder = ButterKnife.bind(this);

        // init runs last, once the layout, presenter, registration and view binding are all in
        // place.
        init(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (binder != null) {
            binder.unbind();
        }

        if (presenter != null) {
            presenter.detachView();
        }

        // presenter is nulled before doDestroy runs, so doDestroy and getPresenter both see null.
        presenter = null;
        ActivityManager.getAppManager().finishActivity(this);
        doDestroy();
    }

    public T getPresenter() {
        return presenter;
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    /**
     * 设置透明状态栏
     */
    protected void setTranslucentStatusBar() {

        // From KitKat up to M the window gets a translucent status bar; from M the flag is swapped
        // for a system-drawn, fully transparent bar with dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0以上由系统绘制状态栏背景并设为全透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            setLightStatusBar();
        }
    }

    /**
     * 设置6.0以上的状态栏图标颜色为深色
     */
    protected void setLightStatusBar() {
        //设置系统UI元素的外观，如果在xml文件中设置 android:windowLightStatusBar 则可以不设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the whole flag set, so other visibility flags set
            // earlier are dropped; LAYOUT_FULLSCREEN lets content draw under the bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 设置statusbar颜色
     *
     * @param color 颜色
     */
    protected void setStatusBarColor(int color) {
        // Below M this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * 校验当前Activity是否有效
     * 默认跳转至指定页面，否则判断当前栈顶
     *
     * @return true 有效
     */
    private boolean onCheck() {
        //默认欢迎页
        Class<?> clazz;
        try {
            // The splash screen is looked up by name; if the class is absent, the exception is
            // logged and true is returned.
            clazz = Class.forName("com.belrirex.sleep.activity.entry.SplashActivity");
            //如果当前栈中Activity是空的,并且当前不是欢迎页,则跳转至欢迎页
            if (ActivityManager.getAppManager().getActivitySize() == 0 && !this.getClass().equals(clazz)) {
                //可以查找到指定的欢迎页
                if (getPackageManager().resolveActivity(new Intent(this, clazz), PackageManager.MATCH_DEFAULT_ONLY) !=
                        null) {
                    // With no registered activities and this not being the splash screen, the
                    // splash screen is started, this one finished, and false tells the caller to
                    // stop; if no activity resolves, it only logs and returns true.
                    startActivity(new Intent(this, clazz));
                    //结束当前
                    finish();
                    return false;
                } else {
                    LogUtils.e("", "找不到指定的activity");
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtils.e("", "error : " + e.getLocalizedMessage());
        }
        return true;
    }

}
