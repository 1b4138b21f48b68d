/*
 * Manages the friend list: fetching it silently, deleting one entry and fetching pending requests.
 * The last two show loading, which their callbacks hide. Error code -1 from either list fetch
 * reaches the view as a null list.
 */
package com.belrirex.sleep.presenter;

import com.belrirex.sleep.common.beans.FriendDataBean;
import com.belrirex.sleep.common.mvp.BasePresenter;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.model.ParentModel;
import com.belrirex.sleep.view.ParentView;

import java.util.List;

public class ParentPresenter extends BasePresenter<ParentView> implements ParentModel.ICallBacke {
    private ParentModel model;

    @Override
    protected void onViewAttached() {
        model = new ParentModel(this,getContext());
    }

    public void onGetFriendList() {
        model.getFriendList();
    }

    /**
     * pos travels through the model and comes back in onDeleteFriendSucceed, so the view can
     * remove that same row; userid is what the model receives for the delete.
     */
    public void onDeleteFriend(int pos, int userid) {
        view.showLoading();
        model.deleteFriend(pos,userid);
    }

    public void onGetFriendRequestList() {
        view.showLoading();
        model.getFriendRequestList();
    }

    @Override
    public void onGetFriendListSucceed(List<FriendDataBean> list) {
        view.getFriendListSucceed(list);
    }

    @Override
    public void onGetFriendListError(int code, String error) {
        // Any other code is dropped, with no toast and no view call.
        if (code == -1){
            view.getFriendListSucceed(null);
        }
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
    public void onDeleteFriendSucceed(int pos) {
        view.hideLoading();
        view.deleteFriendSucceed(pos);
    }

    @Override
    public void onDeleteFriendError(String error) {
        view.hideLoading();
        ToastMgr.show(error);
    }
}
