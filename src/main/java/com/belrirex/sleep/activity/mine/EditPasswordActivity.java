/*
 * Changes the signed-in user's password from three fields: current, new and confirmation. The
 * fields themselves go to the presenter, which reads and checks them and calls
 * chanagePasswordSucceed when the change succeeds. A link sends the user to FindPasswordActivity
 * instead and closes this screen.
 */
package com.belrirex.sleep.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrirex.sleep.R;
import com.belrirex.sleep.activity.entry.FindPasswordActivity;
import com.belrirex.sleep.common.mvp.BaseActivity;
import com.belrirex.sleep.common.utils.IMEUtil;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.presenter.ChanagePasswordPresenter;
import com.belrirex.sleep.view.ChanagePasswordView;

public class EditPasswordActivity extends BaseActivity<ChanagePasswordView, ChanagePasswordPresenter> implements ChanagePasswordView {
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_queren_password)
    EditText etQuerenPassword;

    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, EditPasswordActivity.class);
    }

    @Override
    protected ChanagePasswordPresenter createPresenter() {
        return new ChanagePasswordPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_password;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void doDestroy() {

    }

    @OnClick({R.id.img_back, R.id.tv_forgetpassword, R.id.text_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // The soft keyboard is closed before finishing so it does not stay up over the
                // previous screen.
                IMEUtil.closeIME(view, this);
                finish();
                break;
            case R.id.tv_forgetpassword:
                // Opens the password recovery flow in mode 1 and finishes here, so this screen is
                // not on the back stack after recovery.
                startActivity(FindPasswordActivity.getLaunchIntent(this, 1));
                finish();
                break;
            case R.id.text_next:
                // The EditText views are passed rather than strings, so all reading, trimming and
                // matching of the three fields happen inside the presenter.
                presenter.chanagePassword(etPassword, etNewPassword, etQuerenPassword);
                break;
        }
    }

    @Override
    public void chanagePasswordSucceed() {
        // The screen closes only on success; on failure it stays open with the entered values.
        ToastMgr.show("修改密码成功");
        finish();
    }
}
