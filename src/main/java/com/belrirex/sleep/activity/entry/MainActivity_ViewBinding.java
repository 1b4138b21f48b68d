/*
 * Binds MainActivity's tab host, found under the platform id android.R.id.tabhost and required to
 * be an InterceptedFragmentTabHost. unbind clears it, and a second unbind throws.
 */
package com.belrirex.sleep.activity.entry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrirex.sleep.widget.tab.InterceptedFragmentTabHost;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Uses the framework tabhost id rather than an app id, so the layout must give the view
    // exactly that id.
    target.tabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'tabHost'", InterceptedFragmentTabHost.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabHost = null;

    this.target = null;
  }
}
