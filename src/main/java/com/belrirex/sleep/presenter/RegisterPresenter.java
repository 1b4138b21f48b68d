/*
 * Validates the sign-up form and the SMS code request on the device, then hands the trimmed values
 * to RegisterModel and turns its callbacks into view updates. The model is created in
 * onViewAttached with this presenter as its callback, so the request methods need the view to be
 * attached first. Each request shows loading before calling the model, and each model callback
 * hides it again. A failed check only shows a toast and sends nothing.
 */
package com.belrirex.sleep.presenter;

import android.text.TextUtils;
import android.widget.EditText;

import com.belrirex.sleep.common.mvp.BasePresenter;
import com.belrirex.sleep.common.utils.IMEUtil;
import com.belrirex.sleep.common.utils.InwiseUtils;
import com.belrirex.sleep.common.utils.PatternUtil;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.model.RegisterModel;
import com.belrirex.sleep.view.RegisterView;
import com.belrirex.sleep.widget.VerifyCode;

public class RegisterPresenter extends BasePresenter<RegisterView>implements RegisterModel.ICallBacke {

    private RegisterModel model;

    @Override
    protected void onViewAttached() {
        model = new RegisterModel(this,getContext());
    }

    public void registerUser(EditText phone,EditText code,EditText password,EditText againPwd) {
        // Nothing is sent unless every check passes. The password is trimmed before it is sent,
        // but the match check compares the untrimmed texts.
        if (checkInputs(phone, code,  password, againPwd)) {
            IMEUtil.closeIME(password, getContext());
            view.showLoading();
            model.register(phone.getText().toString().trim(), code.getText().toString().trim(),
                    password.getText().toString().trim());
        }
    }

    /**
     * 请求手机验证码
     * @param phone 手机号
     */
    public void getMsgCode(EditText phone,EditText picCode,VerifyCode verifyCode){
        // The picture code is checked locally against the VerifyCode widget, and only the phone
        // number goes to the model.
        if (checkInputs(phone,picCode,verifyCode)){
            IMEUtil.closeIME(verifyCode,getContext());
            view.showLoading();
            model.getMsgCode(phone.getText().toString().trim());
        }
    }

    /**
     * Skips all checks and calls the model's login directly with the given strings.
     */
    public void getCeshi(String phone,String pwd){
        view.showLoading();
        model.doLogin(phone,pwd);
    }

    /**
     * 判断获取验证码输入合法性
     *
     * @return 是否合法
     */
    private boolean checkInputs(EditText phone,EditText picCode,VerifyCode verifyCode) {
        // Checks run in a fixed order and only the first failure is reported. A wrong picture code
        // also redraws the image, so the user has to read a new one.
        boolean isCheck = false;
        if (InwiseUtils.getNetWorkType(getContext())<0) {
            ToastMgr.show("请先连接网络");
        } else if (TextUtils.isEmpty(phone.getText())) {
            ToastMgr.show("请输入手机号");
        } else if(TextUtils.isEmpty(picCode.getText())){
            ToastMgr.show("请输入图片验证码");
        }else if (!PatternUtil.isMobilePhone(phone.getText().toString().trim())) {
            ToastMgr.show("请输入正确的手机号");
        } else if(!verifyCode.isEqualsIgnoreCase(picCode.getText().toString().trim())){
            ToastMgr.show("图片验证码错误");
            verifyCode.refresh();
        }else {
            isCheck = true;
        }
        return isCheck;
    }

    /**
     * 判断注册输入合法性
     *
     * @return 是否合法
     */
    private boolean checkInputs(EditText phone,EditText code,EditText password,EditText againPwd) {
        // Emptiness checks come before the format checks, so an empty phone field reports missing
        // input rather than a bad number. Length is measured after trimming, so "  abc12  " counts
        // as 5 and fails the 6 to 16 range.
        boolean isCheck = false;
        if (InwiseUtils.getNetWorkType(getContext())<0) {
            ToastMgr.show("请先连接网络");
        } else if (TextUtils.isEmpty(phone.getText())) {
            ToastMgr.show("请输入手机号");
        } else if (TextUtils.isEmpty(code.getText())) {
            ToastMgr.show("请输入验证码");
        } else if (TextUtils.isEmpty(password.getText())) {
            ToastMgr.show("请输入密码");
        } else if(TextUtils.isEmpty(againPwd.getText())){
            ToastMgr.show("确认密码不能为空");
        }else if (!password.getText().toString().equals(againPwd.getText().toString())) {
            ToastMgr.show("密码不一致");
        } else if (!PatternUtil.isMobilePhone(phone.getText().toString().trim())) {
            ToastMgr.show("请输入正确的手机号");
        } else if (password.getText().toString().trim().length() < 6 || password.getText().toString().trim().length() >16) {
            ToastMgr.show("请输入密码（6-16）位");
        } else {
            isCheck = true;
        }

        return isCheck;
    }

    @Override
    public void onRegisterSucceed() {
        view.hideLoading();
        view.registerSucceed();
    }

    @Override
    public void onRegisterError(String error) {
        view.hideLoading();
        // Only the exact message "login fail" goes to the view's error handler; any other text is
        // shown as a toast.
        if (error.equals("login fail")) {
            view.registerError();
        } else {
            ToastMgr.show(error);
        }
    }

    @Override
    public void onGetMsgCodeSucceed() {
        view.hideLoading();
        view.getMsgCodeSucceed();
    }

    @Override
    public void onGetMsgCodeError(String error) {
        view.hideLoading();
        ToastMgr.show(error);
    }
}
