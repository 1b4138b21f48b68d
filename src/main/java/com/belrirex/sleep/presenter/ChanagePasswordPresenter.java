/*
 * Changes the password in two server steps. chanagePassword validates the three fields, stores the
 * trimmed new password and asks the model to verify the old one. onVerifyOldPasswordSucceed then
 * sends the stored password with the returned code. The loading shown at the start is hidden only
 * by an error callback or the final success callback, so one loading span covers both requests.
 */
package com.belrirex.sleep.presenter;

import android.text.TextUtils;
import android.widget.EditText;

import com.belrirex.sleep.common.mvp.BasePresenter;
import com.belrirex.sleep.common.utils.IMEUtil;
import com.belrirex.sleep.common.utils.InwiseUtils;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.model.ChanagePasswordModel;
import com.belrirex.sleep.view.ChanagePasswordView;

public class ChanagePasswordPresenter extends BasePresenter<ChanagePasswordView> implements ChanagePasswordModel.ICallBacke {
    private ChanagePasswordModel model;
    /**
     * The trimmed new password, held between the verify step and the change step; it stays null
     * until chanagePassword passes validation.
     */
    private String password;
    @Override
    protected void onViewAttached() {
        model = new ChanagePasswordModel(this,getContext());
    }

    public void chanagePassword(EditText oldpassword, EditText newpassword, EditText password_again) {
        if (checkInputs(oldpassword,newpassword,password_again)){
            IMEUtil.closeIME(password_again,getContext());
            view.showLoading();
            password = newpassword.getText().toString().trim();
            model.verifyOldPassword(oldpassword.getText().toString().trim());
        }
    }

    /**
     * Checks run in order and only the first failure is toasted. The 6–16 length limit applies to
     * the trimmed text, but the match with the confirmation compares untrimmed text, so "abcdef "
     * and "abcdef" count as different.
     */
    private boolean checkInputs(EditText oldpassword, EditText newpassword, EditText password_again) {
        if (InwiseUtils.getNetWorkType(getContext())<0){
            ToastMgr.show("请先连接网络");
        }else if (TextUtils.isEmpty(oldpassword.getText())){
            ToastMgr.show("请输入旧密码");
        }else if (TextUtils.isEmpty(newpassword.getText())){
            ToastMgr.show("请输入新密码");
        }else if (newpassword.getText().toString().trim().length()<6||newpassword.getText().toString().trim().length()>16){
            ToastMgr.show("请输入密码（6-16）位");
        }else if (TextUtils.isEmpty(password_again.getText())){
            ToastMgr.show("请确认新密码");
        }else if (!newpassword.getText().toString().equals(password_again.getText().toString())){
            ToastMgr.show("密码不一致");
        }else{
            return true;
        }
        return false;
    }

    @Override
    public void onChanagePasswordSucceed() {
        view.hideLoading();
        view.chanagePasswordSucceed();
    }

    @Override
    public void onChanagePasswordError(String error) {
        view.hideLoading();
        ToastMgr.show(error);
    }

    @Override
    public void onVerifyOldPasswordSucceed(String code) {
        if (password!=null){
            // The code returned by the verify step goes to the change request along with the
            // password stored earlier.
            model.chanagePassword(password,code);
        }
    }

    @Override
    public void onVerifyOldPasswordError(String error) {
        view.hideLoading();
        ToastMgr.show(error);
    }
}
