/*
 * Binds FindFragment's pull-to-refresh list ptrLV from the fragment's root view. unbind nulls the
 * field so the fragment keeps no view from a discarded layout. A second unbind throws.
 */
package com.belrirex.sleep.activity.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrirex.sleep.R;
import com.belrirex.sleep.widget.pullrefreshview.PullToRefreshListView;

public class FindFragment_ViewBinding<T extends FindFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FindFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout lacks ptr_lv or it is not a PullToRefreshListView.
    target.ptrLV = Utils.findRequiredViewAsType(source, R.id.ptr_lv, "field 'ptrLV'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ptrLV = null;

    this.target = null;
  }
}
