/*
 * Forwards a nickname change for a user id to SetNickNameModel, showing loading first. The model's
 * success or error callback hides it and then either notifies the view or toasts the error. The
 * model exists only after onViewAttached.
 */
package com.belrirex.sleep.presenter;

import com.belrirex.sleep.common.mvp.BasePresenter;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.model.SetNickNameModel;
import com.belrirex.sleep.view.SetNickNameView;

public class SetNickNamePresenter extends BasePresenter<SetNickNameView> implements SetNickNameModel.ICallBacke {

    private SetNickNameModel model;

    @Override
    protected void onViewAttached() {
        model = new SetNickNameModel(this,getContext());
    }

    public void onSetNickName(int userid,String nickname){
        view.showLoading();
        model.setNickName(userid,nickname);
    }

    @Override
    public void onSetNickNameSucceed() {
        view.hideLoading();
        view.setNickNameSucceed();
    }

    @Override
    public void onSetNickNameError(String error) {
        view.hideLoading();
        ToastMgr.show(error);
    }
}
