/*
 * Lists incoming friend requests and answers one. Both actions show loading and hand off to the
 * model, and each callback hides loading before updating the view or toasting. A list error with
 * code -1 is shown to the view as an empty result by passing null, not as a failure.
 */
package com.belrirex.sleep.presenter;

import com.belrirex.sleep.common.beans.FriendDataBean;
import com.belrirex.sleep.common.mvp.BasePresenter;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.model.FriendRequestModel;
import com.belrirex.sleep.view.FriendRequestView;

import java.util.List;

public class FriendRequestPresenter extends BasePresenter<FriendRequestView> implements FriendRequestModel.ICallBacke {
    private FriendRequestModel model;
    @Override
    protected void onViewAttached() {
        model = new FriendRequestModel(this,getContext());
    }

    public void onGetFriendRequestList() {
        view.showLoading();
        model.getFriendRequestList();
    }

    /**
     * requesterId (the view passes the request's userId) goes through the model and comes back in
     * onDoFriendRequestSucceed, so the view knows which request to remove.
     */
    public void onDoFriendRequest(int requesterId, int userid, int status) {
        view.showLoading();
        // status is passed to the model without any check here.
        model.doFriendRequest(requesterId,userid,status);
    }

    @Override
    public void onGetFriendRequestListSucceed(List<FriendDataBean> list) {
        view.hideLoading();
        view.getFriendRequestListSucceed(list);
    }

    @Override
    public void onGetFriendRequestListError(int code, String error) {
        view.hideLoading();
        if (code==-1){
            view.getFriendRequestListSucceed(null);
        }else{
            ToastMgr.show(error);
        }
    }

    @Override
    public void onDoFriendRequestSucceed(int requesterId) {
        view.hideLoading();
        view.doFriendRequestSucceed(requesterId);
    }

    @Override
    public void onDoFriendRequestError(String error) {
        view.hideLoading();
        ToastMgr.show(error);
    }
}
