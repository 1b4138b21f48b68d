/*
 * Declares callbacks for a sent message code, a completed registration and a failed registration.
 */
package com.belrirex.sleep.view;

import com.belrirex.sleep.common.mvp.IBaseView;

public interface RegisterView extends IBaseView {
    void getMsgCodeSucceed();
    void registerSucceed();
    void registerError();
}
