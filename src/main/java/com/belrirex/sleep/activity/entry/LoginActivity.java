/*
 * Shows the login screen: a phone field, a password field with a show/hide check box and a clear
 * icon, and links to registration and password recovery. Clicking login hands the two field views
 * to LoginPresenter. The presenter calls back loginSucceed, which opens MainActivity with type 2
 * and closes this screen. On start it asks for coarse location permission on API 23 and later. A
 * back press must be repeated within two seconds to close the whole app.
 */
package com.belrirex.sleep.activity.entry;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.mvp.BaseActivity;
import com.belrirex.sleep.common.utils.ActivityManager;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.presenter.LoginPresenter;
import com.belrirex.sleep.view.LoginView;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity<LoginView, LoginPresenter> implements LoginView {


    @BindView(R.id.cbDisplayPassword)
    CheckBox cbDisplayPassword;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.img_clear)
    ImageView img_clear;
    /**
     * Time in ms of the last back press that showed the exit hint; it starts at 0, so the first
     * press always shows the hint, because the current time is far beyond 2000 ms.
     */
    private long exitTime;

    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        checkPermission();

        initListener();
    }

    @Override
    protected void doDestroy() {
    }

    private void initListener() {
        // Both branches keep the plain text class and only swap the variation between
        // visible-password and password, which turns masking off or on.
        cbDisplayPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    //切换后将EditText光标置于末尾
                    CharSequence charSequence = etPassword.getText();
                    // The instanceof check guards the cast, because only a Spannable text can
                    // carry a selection; if the text is not Spannable, the cursor stays where the
                    // input-type change left it.
                    if (charSequence instanceof Spannable) {
                        Spannable spanText = (Spannable) charSequence;
                        Selection.setSelection(spanText, charSequence.length());
                    }
                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    //切换后将EditText光标置于末尾
                    CharSequence charSequence = etPassword.getText();
                    if (charSequence instanceof Spannable) {
                        Spannable spanText = (Spannable) charSequence;
                        Selection.setSelection(spanText, charSequence.length());
                    }
                }
            }
        });
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }


    @Override
    public void loginSucceed() {
        // Type 2 makes MainActivity start the Bluetooth service but skip the background re-login,
        // which runs only for type 1.
        startActivity(MainActivity.getLaunchIntent(this, 2));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to exit() and reported as not handled; every other key keeps the default
        // handling from super.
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
        // Example: two presses 1500 ms apart. The first finds more than 2000 ms since exitTime,
        // shows the hint and stores its own time. The second sees 1500 ≤ 2000 and closes all
        // activities through ActivityManager.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastMgr.show("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            ActivityManager.getAppManager().appExit();
        }
    }


    @OnClick({R.id.tv_register, R.id.tv_forgetpassword, R.id.tv_login,R.id.img_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_clear:
                // Clearing the password fires onTextChanged with empty text, which hides this icon
                // again.
                etPassword.setText("");
                break;
            case R.id.tv_register:
                startActivity(RegisterActivity.getLaunchIntent(LoginActivity.this));
                break;
            case R.id.tv_forgetpassword:
                startActivity(FindPasswordActivity.getLaunchIntent(LoginActivity.this, 0));
                break;
            case R.id.tv_login:
                // The presenter receives the EditText views themselves, not their text, and reads
                // them from there.
                presenter.login(etPhone, etPassword);
                break;
        }
    }
    @OnTextChanged(R.id.et_password)
    public void onTextChanged(CharSequence text){
        // The clear icon shows only while the password has at least one character, and it is
        // removed from layout (GONE) when the field is empty.
        if(text.toString().length()>0){
            img_clear.setVisibility(View.VISIBLE);
        }else{
            img_clear.setVisibility(View.GONE);
        }
    }
    private void checkPermission(){
        // Runtime permission checks exist only from API 23; on older devices the install-time
        // grant applies and nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION};
            List<String> mPermissionList = new ArrayList<>();

            mPermissionList.clear();
            // Only the permissions not yet granted are collected, so the system dialog asks just
            // for those; request code 1 marks the request in the result callback.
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
                ActivityCompat.requestPermissions(LoginActivity.this, getpermissions, 1);
            }
        }
    }
}
