/*
 * Handles an article's like action and its open-url report. Liking shows loading and ends in
 * doLikeSucceed or a toast. onOpenUrl runs without loading and passes the click count, like count
 * and isLike flag back to the view; its failures are ignored, so the view keeps its current
 * counts.
 */
package com.belrirex.sleep.presenter;

import com.belrirex.sleep.common.mvp.BasePresenter;
import com.belrirex.sleep.common.utils.ToastMgr;
import com.belrirex.sleep.model.FindDetailModel;
import com.belrirex.sleep.view.FindDetailView;

public class FindDetailPresenter extends BasePresenter<FindDetailView> implements FindDetailModel.ICallBacke {
    private FindDetailModel model;
    @Override
    protected void onViewAttached() {
        model = new FindDetailModel(this, getContext());
    }

    public void onDoLike(int articleId) {
        view.showLoading();
        model.doLike(articleId);
    }

    public void onOpenUrl(int articleId) {
        model.openUrl(articleId);
    }

    @Override
    public void onDoLikeSucceed() {
        view.hideLoading();
        view.doLikeSucceed();
    }

    @Override
    public void onDoLikeError(String error) {
        view.hideLoading();
        ToastMgr.show(error);
    }

    @Override
    public void onOpenUrlSucceed(int clickCount, int likeCount, int isLike) {
        view.openUrlSucceed(clickCount,likeCount,isLike);
    }

    @Override
    public void onOpenUrlError(String error) {
    }
}
