/*
 * Declares the callback a screen receives when updating user info succeeds.
 */
package com.belrirex.sleep.view;

import com.belrirex.sleep.common.mvp.IBaseView;

public interface UserView extends IBaseView {
    void updateUserInfoSucceed();
}
