/*
 * Looks up a user by phone number for the add-parent screen. onFindUser checks the input, shows
 * loading and asks the model, and the model's callbacks hide loading and report to the view. The
 * model is built in onViewAttached, so onFindUser must not run before a view is attached.
 */
package com.belrirex.sleep.presenter;

import com.belrirex.sleep.common.beans.UserInfo;
import com.belrirex.sleep.common.mvp.BasePresenter;
import com.belrirex.sleep.common.utils.InwiseUtils;
import com.belrirex.sleep.common.utils.PatternUtil;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.model.AddParentModel;
import com.belrirex.sleep.view.AddParentView;

public class AddParentPresenter extends BasePresenter<AddParentView> implements AddParentModel.ICallBacke {

    private AddParentModel model;

    @Override
    protected void onViewAttached() {
        model = new AddParentModel(this,getContext());
    }

    public void onFindUser(String phone) {
        if (checkInputs(phone)){
            view.showLoading();
            model.findUser(phone);
        }
    }

    /**
     * Returns true only when a network is available and the phone passes PatternUtil's mobile
     * rule. Otherwise it toasts the first failed check and returns false, so the network message
     * wins when both checks fail.
     */
    private boolean checkInputs(String phone) {
        if (InwiseUtils.getNetWorkType(getContext())<0){
            ToastMgr.show("请先连接网络");
        }else if (!PatternUtil.isMobilePhone(phone)){
            ToastMgr.show("请输入正确的手机号");
        }else{
            return true ;
        }
        return false;
    }

    @Override
    public void onFindUserSucceed(UserInfo info) {
        view.hideLoading();
        view.findUserSucceed(info);
    }

    @Override
    public void onFindUserError(String error) {
        view.hideLoading();
        // A not-found error is reported to the view as a success with null, so it can show an
        // empty result instead of a toast; any other error is toasted.
        if (error.equals("没有找到")){
            view.findUserSucceed(null);
        }else{
            ToastMgr.show(error);
        }
    }
}
