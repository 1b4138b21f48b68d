/*
 * Keeps the presenter and the view binding only while the fragment's view exists: both are made in
 * onCreateView and released in onDestroyView, and doDestroy then lets the subclass clean up. The
 * loading hooks do nothing by default.
 */
package com.belrirex.sleep.common.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The Fragment twin of BaseActivity: inflates the layout, attaches the presenter (which may be
 * null), binds views, then calls init.
 */
public abstract class BaseFragment<V extends IBaseView, T extends BasePresenter<V>> extends Fragment implements IBaseView {

    private Unbinder binder;
    protected T presenter;

    protected abstract int getLayoutId();

    protected abstract T createPresenter();

    protected abstract void init(View view);

    protected abstract void doDestroy();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        presenter = createPresenter();
        if (presenter != null) {
            // This unchecked cast is not checked at run time, so a subclass that does not
            // implement V fails only later, when the presenter uses it as V.
            presenter.attachView((V) this);
        }
        // Views are bound before init, so init can use the bound views as well as the presenter.
        binder = ButterKnife.bind(this, root);
        init(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binder != null) {
            binder.unbind();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        // Setting presenter to null means any code that runs after the view is gone sees null
        // rather than a detached presenter.
        presenter = null;
        doDestroy();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public Context getViewContext() {
        // Returns the host activity, which is null while the fragment is not attached.
        return getActivity();
    }
}
