/*
 * Binds ParentInvitationActivity's ListViewCompat from the recycler id and gives img_back a
 * debouncing listener. unbind() clears both and nulls target, so a second call throws.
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

public class ParentInvitationActivity_ViewBinding<T extends ParentInvitationActivity> implements Unbinder {
  protected T target;

  /**
   * Held here because img_back has no activity field, and unbind() needs it to remove the
   * listener.
   */
  private View viewImgBack;

  @UiThread
  public ParentInvitationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", ListViewCompat.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike most bindings here, the clicked view is not passed, so the no-argument handler
        // gets no sign of which view fired.
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;

    this.target = null;
  }
}
