/*
 * Declares callbacks for a saved user-info edit and for an image upload's success or failure.
 */
package com.belrirex.sleep.view;

import com.belrirex.sleep.common.mvp.IBaseView;

public interface UserInfoView extends IBaseView {
    void editUserInfoSucceed();
    void upImageSucceed();
    void upImageError();
}
