/*
 * Registration screen: the phone number, an image verification code and two password fields go to
 * RegisterPresenter, which reports back through the RegisterView callbacks. A successful SMS code
 * request starts a 60 s countdown that disables the get-code button and shows the seconds left. A
 * successful registration moves on to UserMessageActivity and closes this screen.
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
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.presenter.RegisterPresenter;
import com.belrirex.sleep.view.RegisterView;
import com.belrirex.sleep.widget.VerifyCode;

public class RegisterActivity extends BaseActivity<RegisterView, RegisterPresenter> implements RegisterView {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_iv_code)
    EditText etIvCode;
    @BindView(R.id.iv_code)
    VerifyCode ivCode;
    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.et_password_again)
    EditText et_password_again;

    /**
     * Countdown for the SMS code button; it is built in init and cancelled in doDestroy.
     */
    private TimeCount time;


    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, RegisterActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // 60000 ms in total, ticking every 1000 ms, which gives roughly one label update per
        // second.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void doDestroy() {
        // Cancelling stops pending ticks from writing to tvGetCode after the screen is destroyed.
        time.cancel();
    }

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @Override
    public void registerSucceed() {
        startActivity(UserMessageActivity.getLaunchIntent(this));
        finish();
    }

    @Override
    public void registerError() {
        ToastMgr.show("注册成功");
        finish();
    }


    @Override
    public void getMsgCodeSucceed() {
        // The countdown starts only after the presenter reports that the code was sent, not on the
        // click itself.
        time.start();
        ToastMgr.show("验证码已经发送到手机，请注意查收");
    }


    @OnClick({R.id.tv_get_code, R.id.tv_confirm,R.id.img_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                // The presenter receives the phone field, the typed image code field and the
                // VerifyCode view itself.
                presenter.getMsgCode(etPhone, etIvCode, ivCode);
                break;
            case R.id.img_back:
                // The soft keyboard is closed before the screen finishes.
                IMEUtil.closeIME(view,RegisterActivity.this);
                finish();
                break;
            case R.id.tv_confirm:
                // Both password fields are passed, so the presenter can compare the two entries.
                presenter.registerUser(etPhone, etCode, etPassword,et_password_again);
                break;
        }
    }

    private class TimeCount extends CountDownTimer {
        private TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setClickable(false);
            // Integer division floors the time left: 45500 ms left shows 45 s. Each tick also
            // keeps the button unclickable.
            tvGetCode.setText(millisUntilFinished / 1000 + " s");
        }

        @Override
        public void onFinish() {
            tvGetCode.setText("重新获取验证码");
            // Re-enabling the button lets the user request a fresh code.
            tvGetCode.setClickable(true);
        }
    }
}
