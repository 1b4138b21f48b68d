package com.belrirex.sleep.view;

import com.belrirex.sleep.common.beans.TextBean;
import com.belrirex.sleep.common.mvp.IBaseView;

import java.util.List;

/**
 * getTextListError carries the type so it pairs with the typed getTextListSucceed overload.
 */
public interface FindView extends IBaseView {
    void getTextHeadSucceed(List<TextBean> list);
    void getTextListSucceed(List<TextBean> list);
    void getTextListSucceed(List<TextBean> list, int type);
    void getTextListError(int type);
}
