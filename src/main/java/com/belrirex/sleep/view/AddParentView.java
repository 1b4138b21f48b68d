/*
 * Declares the callback that hands a screen the UserInfo found by a user lookup.
 */
package com.belrirex.sleep.view;

import com.belrirex.sleep.common.beans.UserInfo;
import com.belrirex.sleep.common.mvp.IBaseView;

public interface AddParentView extends IBaseView {
    void findUserSucceed(UserInfo userInfo);
}
