/*
 * Drives a password reset by phone in two steps. getMsgCode checks the phone and an on-screen
 * image code before asking the model for a text-message code. findPassword checks the phone, that
 * code and the new password before submitting the reset. Each step closes the keyboard, shows
 * loading and ends in its own pair of callbacks, which hide loading and either notify the view or
 * toast the error. Here the model is built without a context.
 */
package com.belrirex.sleep.presenter;

import android.text.TextUtils;
import android.widget.EditText;

import com.belrirex.sleep.common.mvp.BasePresenter;
import com.belrirex.sleep.common.utils.IMEUtil;
import com.belrirex.sleep.common.utils.InwiseUtils;
import com.belrirex.sleep.common.utils.PatternUtil;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.model.FindPasswordModel;
import com.belrirex.sleep.view.FindPasswordView;
import com.belrirex.sleep.widget.VerifyCode;

public class FindPasswordPresenter extends BasePresenter<FindPasswordView> implements FindPasswordModel.ICallBacke {
    private FindPasswordModel model;
    @Override
    protected void onViewAttached() {
        model = new FindPasswordModel(this);
    }

    public void findPassword(EditText phone, EditText code, EditText newpassword, EditText password_again) {
        if (checkInputs(phone,code,newpassword,password_again)){
            IMEUtil.closeIME(newpassword,getContext());
            view.showLoading();
            // Phone and code are trimmed, but the new password is sent as typed.
            model.findPassword(phone.getText().toString().trim(),code.getText().toString().trim(),newpassword.getText().toString());
        }
    }

    /**
     * The image code is checked locally against the VerifyCode widget; only the phone number goes
     * to the model.
     */
    public void getMsgCode(EditText phone, EditText picCode, VerifyCode codeView) {
        if (checkInputs(phone,picCode,codeView)){
            IMEUtil.closeIME(codeView,getContext());
            view.showLoading();
            model.getMsgCode(phone.getText().toString().trim());
        }
    }

    /**
     * Emptiness is checked before phone format, and the image-code comparison, which ignores case,
     * runs last. A wrong image code also calls refresh on the widget.
     */
    private boolean checkInputs(EditText phone, EditText picCode, VerifyCode codeView) {
        if (InwiseUtils.getNetWorkType(getContext())<0){
            ToastMgr.show("请先连接网络");
        }else if (TextUtils.isEmpty(phone.getText())){
            ToastMgr.show("请输入手机号");
        }else if (TextUtils.isEmpty(picCode.getText())){
            ToastMgr.show("请输入图片验证码");
        }else if (!PatternUtil.isMobilePhone(phone.getText().toString().trim())) {
            ToastMgr.show("请输入正确的手机号");
        } else if (!codeView.isEqualsIgnoreCase(picCode.getText().toString().trim())) {
            ToastMgr.show("图片验证码错误");
            codeView.refresh();
        }else{
            return true ;
        }
        return false;
    }

    /**
     * Only the first failed check is toasted. The 6–16 length check uses EditText.length(), which
     * counts untrimmed text, and runs after the confirmation match. So a short password that
     * matches its confirmation gets the length message.
     */
    private boolean checkInputs(EditText phone, EditText code, EditText newpassword, EditText password_again) {
        if (InwiseUtils.getNetWorkType(getContext())<0){
            ToastMgr.show("请先连接网络");
        }else if (TextUtils.isEmpty(phone.getText())){
            ToastMgr.show("请输入手机号");
        }else if (TextUtils.isEmpty(code.getText())){
            ToastMgr.show("请输入验证码");
        }else if (TextUtils.isEmpty(newpassword.getText())){
            ToastMgr.show("请输入新密码");
        }else if (TextUtils.isEmpty(password_again.getText())){
            ToastMgr.show("确认密码不能为空");
        }else if (!newpassword.getText().toString().equals(password_again.getText().toString())) {
            ToastMgr.show("密码不一致");
        } else if (!PatternUtil.isMobilePhone(phone.getText().toString().trim())) {
            ToastMgr.show("请输入正确的手机号");
        }else if (newpassword.length()<6||newpassword.length()>16){
            ToastMgr.show("请输入密码（6-16）位");
        }else{
            return true ;
        }
        return false;
    }

    @Override
    public void onFindPasswordSucceed() {
        view.hideLoading();
        view.findPasswordSucceed();
    }

    @Override
    public void onFindPasswordError(String error) {
        view.hideLoading();
        ToastMgr.show(error);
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
