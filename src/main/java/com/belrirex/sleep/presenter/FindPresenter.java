/*
 * Loads the text list and header items for the find screen without a loading indicator and
 * forwards the results to the view. The list success callback comes in two forms, with and without
 * a total count, and each goes to the matching view method. List errors give the view only the
 * page number and drop the error text; header errors are ignored.
 */
package com.belrirex.sleep.presenter;

import com.belrirex.sleep.common.beans.TextBean;
import com.belrirex.sleep.common.mvp.BasePresenter;
import com.belrirex.sleep.model.FindModel;
import com.belrirex.sleep.view.FindView;

import java.util.List;

public class FindPresenter extends BasePresenter<FindView> implements FindModel.ICallBacke {
    private FindModel model;
    @Override
    protected void onViewAttached() {
        model = new FindModel(this,getContext());
    }

    /**
     * page and size go to the model unchanged; no range check happens here.
     */
    public void onGetTextList(int page, int size) {
        model.getTextList(page,size);
    }

    public void onGetTextHead() {
        model.getTextHead();
    }

    // The screen may be gone (tab switched, activity closed) before a reply: then it is dropped.
    @Override
    public void onGetTextListSucceed(List<TextBean> data, int total) {
        if (view != null) {
            view.getTextListSucceed(data,total);
        }
    }

    @Override
    public void onGetTextListSucceed(List<TextBean> data) {
        if (view != null) {
            view.getTextListSucceed(data);
        }
    }

    @Override
    public void onGetTextListError(int page, String error) {
        if (view != null) {
            view.getTextListError(page);
        }
    }

    @Override
    public void onGetTextHeadSucceed(List<TextBean> data) {
        if (view != null) {
            view.getTextHeadSucceed(data);
        }
    }

    @Override
    public void onGetTextHeadError(String error) {

    }
}
