/*
 * Adds a user under a nickname. onAddUser shows loading and hands the id and nickname to the model
 * unchecked. Either callback then hides loading before telling the view or toasting the error.
 */
package com.belrirex.sleep.presenter;

import com.belrirex.sleep.common.mvp.BasePresenter;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.model.AddParentSecondModel;
import com.belrirex.sleep.view.AddParentSecondView;

public class AddParentSecondPresenter extends BasePresenter<AddParentSecondView> implements AddParentSecondModel.ICallBacke {
    private AddParentSecondModel model;
    @Override
    protected void onViewAttached() {
        model = new AddParentSecondModel(this,getContext());
    }

    public void onAddUser(int userid, String nickname) {
        view.showLoading();
        model.addUser(userid,nickname);
    }

    @Override
    public void onAddUserSucceed() {
        view.hideLoading();
        view.addUserSucceed();
    }

    @Override
    public void onAddUserError(String error) {
        view.hideLoading();
        ToastMgr.show(error);
    }
}
