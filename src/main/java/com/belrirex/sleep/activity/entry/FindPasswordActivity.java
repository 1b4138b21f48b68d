/*
 * Drives password recovery. The phone, image-code, SMS-code and password fields are handed to
 * FindPasswordPresenter, which calls back getMsgCodeSucceed or findPasswordSucceed through
 * FindPasswordView. After an SMS code is sent, a 60-second countdown locks the resend button and
 * shows the seconds left. When launched with input 1, the new password is also stored in
 * preferences on success.
 */
package com.belrirex.sleep.activity.entry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrirex.sleep.R;
import com.belrirex.sleep.common.mvp.BaseActivity;
import com.belrirex.sleep.common.utils.IMEUtil;
import com.belrirex.sleep.common.utils.SharedPreferencesHelper;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.presenter.FindPasswordPresenter;
import com.belrirex.sleep.view.FindPasswordView;
import com.belrirex.sleep.widget.VerifyCode;

public class FindPasswordActivity extends BaseActivity<FindPasswordView, FindPasswordPresenter> implements FindPasswordView {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_iv_code)
    EditText etIvCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password_again)
    EditText et_password_again;
    @BindView(R.id.iv_code)
    VerifyCode ivCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;

    /**
     * Created once in init and reused, so each successful send calls start on the same timer.
     */
    private TimeCount time;
    private int input;

    public static Intent getLaunchIntent(Context context,int input) {
        Intent intent = new Intent(context, FindPasswordActivity.class);
        intent.putExtra("input", input);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_password;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // 0 when the extra is absent.
        input = getIntent().getIntExtra("input",0);

        // 60 000 ms in total, with a tick every 1 000 ms.
        time = new FindPasswordActivity.TimeCount(60000, 1000);
    }

    @Override
    protected void doDestroy() {
        time.cancel();
    }

    @Override
    protected FindPasswordPresenter createPresenter() {
        return new FindPasswordPresenter();
    }

    @Override
    public void findPasswordSucceed() {
        ToastMgr.show("密码修改成功");
        if(input==1){
            // Reads the field when the callback arrives, so the stored value is whatever the box
            // holds when the presenter reports success.
            SharedPreferencesHelper.put(FindPasswordActivity.this,"password",etPassword.getText().toString());
        }
        finish();
    }

    @Override
    public void getMsgCodeSucceed() {
        time.start();
        ToastMgr.show("验证码已经发送到手机，请注意查收");
    }

    @OnClick({R.id.img_back, R.id.tv_get_code, R.id.tv_enter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                IMEUtil.closeIME(view,FindPasswordActivity.this);
                finish();
                break;
            case R.id.tv_get_code:
                // The widgets themselves are passed; the presenter reads and checks their
                // contents.
                presenter.getMsgCode(etPhone, etIvCode,ivCode);
                break;
            case R.id.tv_enter:
                presenter.findPassword(etPhone,etCode,etPassword,et_password_again);
                break;
        }
    }


    private class TimeCount extends CountDownTimer {

        private TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is reset on every tick. For example, with 59 500 ms left the text shows
            // "59 s", since integer division truncates.
            tvGetCode.setClickable(false);
            tvGetCode.setText(millisUntilFinished / 1000 + " s");
        }

        @Override
        public void onFinish() {
            // Enables the button again once the full 60 s has run out.
            tvGetCode.setText("重新获取验证码");
            tvGetCode.setClickable(true);
        }
    }
}
