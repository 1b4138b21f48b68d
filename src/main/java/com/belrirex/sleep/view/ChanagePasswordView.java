/*
 * Declares the callback a screen receives when a password change succeeds.
 */
package com.belrirex.sleep.view;

import com.belrirex.sleep.common.mvp.IBaseView;

public interface ChanagePasswordView extends IBaseView {
    void chanagePasswordSucceed();
}
