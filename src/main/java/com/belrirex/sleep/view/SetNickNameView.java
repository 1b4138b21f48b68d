/*
 * Declares the callback a screen receives when setting a nickname succeeds.
 */
package com.belrirex.sleep.view;

import com.belrirex.sleep.common.mvp.IBaseView;

public interface SetNickNameView extends IBaseView {
    void setNickNameSucceed();
}
