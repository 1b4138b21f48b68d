/*
 * Binds the about screen's back arrow to the activity's onViewClicked handler and releases that
 * binding on unbind. The constructor must run first. Once unbind has cleared target, a second call
 * throws.
 */
package com.belrirex.sleep.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrirex.sleep.R;

@SuppressWarnings("ALL")
public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the back arrow view so unbind can remove its listener; the number in the name is a
   * generated resource id.
   */
  private View view2131165305;

  @UiThread
  public AboutUsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view2131165305 = view;
    // The debouncing listener drops a click that follows another within the same frame, so a
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131165305.setOnClickListener(null);
    view2131165305 = null;

    this.target = null;
  }
}
