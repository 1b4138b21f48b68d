/*
 * Declares the callback a screen receives after a successful login.
 */
package com.belrirex.sleep.view;

import com.belrirex.sleep.common.mvp.IBaseView;

public interface LoginView extends IBaseView {
    void loginSucceed();
}
