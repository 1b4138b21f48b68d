package com.belrirex.sleep.view;

import com.belrirex.sleep.common.beans.TextBean;
import com.belrirex.sleep.common.mvp.IBaseView;

import java.util.List;

/**
 * The two-argument getTextListSucceed carries the page total; getTextListError carries the page
 * that failed, so the view can tell a refresh (page 1) from a load-more.
 */
public interface FindView extends IBaseView {
    void getTextHeadSucceed(List<TextBean> list);
    void getTextListSucceed(List<TextBean> list);
    void getTextListSucceed(List<TextBean> list, int pageTotal);
    void getTextListError(int page);
}
