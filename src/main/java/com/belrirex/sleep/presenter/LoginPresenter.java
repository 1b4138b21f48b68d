/*
 * Logs in with a phone number and password. login validates the two fields, closes the keyboard,
 * shows loading and passes the trimmed values to the model. The model's callbacks hide loading and
 * either tell the view or toast the error.
 */
package com.belrirex.sleep.presenter;

import android.text.TextUtils;
import android.widget.EditText;

import com.belrirex.sleep.common.mvp.BasePresenter;
import com.belrirex.sleep.common.utils.IMEUtil;
import com.belrirex.sleep.common.utils.InwiseUtils;
import com.belrirex.sleep.common.utils.PatternUtil;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.model.LoginModel;
import com.belrirex.sleep.view.LoginView;

public class LoginPresenter extends BasePresenter<LoginView> implements LoginModel.ICallBacke {

    private LoginModel model;

    @Override
    protected void onViewAttached() {
        model = new LoginModel(this, getContext());
    }

    public void login(EditText account, EditText password){
        if (checkInputs(account, password)) {
            IMEUtil.closeIME(password,getContext());
            view.showLoading();
            // Both fields are trimmed, so leading or trailing spaces in the password are not sent.
            model.login(account.getText().toString().trim(), password.getText().toString().trim());
        }
    }

    /**
     * The order is network, empty phone, empty password, then phone format, and only the first
     * failure is toasted. No password length rule applies here, unlike the change and reset
     * screens.
     */
    private boolean checkInputs(EditText account, EditText password) {
        if (InwiseUtils.getNetWorkType(getContext())<0){
            ToastMgr.show("请先连接网络");
        }else if (TextUtils.isEmpty(account.getText())){
            ToastMgr.show("请输入手机号");
        }else if (TextUtils.isEmpty(password.getText())){
            ToastMgr.show("请输入密码");
        }else if (!PatternUtil.isMobilePhone(account.getText().toString().trim())) {
            ToastMgr.show("请输入正确的手机号");
        }else{
            return true ;
        }
        return false;
    }

    @Override
    public void onLoginSucceed() {
        view.hideLoading();
        view.loginSucceed();
    }

    @Override
    public void onLoginError(String error) {
        view.hideLoading();
        ToastMgr.show(error);
    }
}
