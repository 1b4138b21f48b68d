/*
 * Binds MyParentActivity's ListViewCompat and a plain view, view_yuan, into its fields, and sends
 * clicks on img_back and img_add, with the clicked view, to target.onViewClicked via debouncing
 * listeners. unbind() reverses the bindings and nulls target, so it can succeed only once.
 */
package com.belrirex.sleep.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrirex.sleep.R;
import com.belrirex.sleep.widget.listDelete.ListViewCompat;

public class MyParentActivity_ViewBinding<T extends MyParentActivity> implements Unbinder {
  protected T target;

  private View viewImgBack;

  private View viewImgAdd;

  @UiThread
  public MyParentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", ListViewCompat.class);
    // No type is given, so view_yuan is stored as a plain View and no cast check happens; only its
    // absence throws.
    target.viewYuan = Utils.findRequiredView(source, R.id.view_yuan, "field 'viewYuan'");
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_add, "method 'onViewClicked'");
    // Same listener body as img_back, so the handler tells the two apart only by the View it
    // receives.
    viewImgAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecycler = null;
    target.viewYuan = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewImgAdd.setOnClickListener(null);
    viewImgAdd = null;

    this.target = null;
  }
}
