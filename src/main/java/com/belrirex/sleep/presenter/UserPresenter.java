/*
 * Sends a complete UserInfo bean to UserModel for updating. Loading is shown before the call and
 * hidden by whichever callback returns; success notifies the view and an error is toasted. No
 * validation or cache update happens here, and the model is created only in onViewAttached.
 */
package com.belrirex.sleep.presenter;

import com.belrirex.sleep.common.beans.UserInfo;
import com.belrirex.sleep.common.mvp.BasePresenter;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.model.UserModel;
import com.belrirex.sleep.view.UserView;

public class UserPresenter extends BasePresenter<UserView>implements UserModel.ICallBacke {

    private UserModel model;

    @Override
    protected void onViewAttached() {
        model = new UserModel(this,getContext());
    }

    /**
     * 修改用户信息
     * @param bean 修改的用户信息
     */
    public void onUpdateUserInfo(UserInfo bean){
        view.showLoading();
        model.upUserInfo(bean);
    }

    @Override
    public void onUpUserInfoSucceed() {
        view.hideLoading();
        view.updateUserInfoSucceed();
    }

    @Override
    public void onUpUserInfoError(String error) {
        view.hideLoading();
        ToastMgr.show(error);
    }
}
