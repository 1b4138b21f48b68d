/*
 * Operations a presenter may call on its view: loading indicator, Context.
 */
package com.belrirex.sleep.common.mvp;

import android.content.Context;

public interface IBaseView {

    void showLoading();

    void hideLoading();

    Context getViewContext();

}
