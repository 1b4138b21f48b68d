/*
 * Holds the view a presenter drives; attachView stores it and then calls onViewAttached,
 * detachView clears it.
 */
package com.belrirex.sleep.common.mvp;

import android.content.Context;

public abstract class BasePresenter<T extends IBaseView> {

    //需要显示和绑定的view
    protected T view;

    protected abstract void onViewAttached();

    public void attachView(T view) {
        this.view = view;
        onViewAttached();
    }

    public void detachView() {
        this.view = null;
    }

    public T getView() {
        return this.view;
    }

    /**
     * Needs an attached view; after detachView this throws NullPointerException.
     */
    protected Context getContext() {
        return view.getViewContext();
    }


}
