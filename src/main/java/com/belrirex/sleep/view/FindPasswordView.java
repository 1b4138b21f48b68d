/*
 * Declares callbacks for a sent message code and for a completed password recovery.
 */
package com.belrirex.sleep.view;

import com.belrirex.sleep.common.mvp.IBaseView;

public interface FindPasswordView extends IBaseView {
    void getMsgCodeSucceed();
    void findPasswordSucceed();
}
