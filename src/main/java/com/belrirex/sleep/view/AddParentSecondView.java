/*
 * Declares the callback a screen receives when adding a user succeeds.
 */
package com.belrirex.sleep.view;

import com.belrirex.sleep.common.mvp.IBaseView;

public interface AddParentSecondView extends IBaseView {
    void addUserSucceed();
}
