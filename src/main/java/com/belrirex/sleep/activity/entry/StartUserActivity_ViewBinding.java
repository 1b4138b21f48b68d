/*
 * Attaches debounced click listeners to the add-device and go views, both calling
 * StartUserActivity's onViewClicked. No activity fields are set, so unbind only detaches those two
 * listeners and drops the target.
 */
package com.belrirex.sleep.activity.entry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrirex.sleep.R;

public class StartUserActivity_ViewBinding<T extends StartUserActivity> implements Unbinder {
  protected T target;

  private View viewTvAdddevice;

  private View viewTvGo;

  @UiThread
  public StartUserActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Neither view is stored on the activity, so these private references are the only way unbind
    // can reach them.
    view = Utils.findRequiredView(source, R.id.tv_addDevice, "method 'onViewClicked'");
    viewTvAdddevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go, "method 'onViewClicked'");
    viewTvGo = view;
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
    // A repeated unbind throws, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    viewTvAdddevice.setOnClickListener(null);
    viewTvAdddevice = null;
    viewTvGo.setOnClickListener(null);
    viewTvGo = null;

    this.target = null;
  }
}
