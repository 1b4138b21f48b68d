/*
 * Binds EditParentNameActivity's nickname EditText by id and routes clicks on img_back and
 * text_next through debouncing listeners to target.onViewClicked with the clicked view. unbind()
 * clears the field, removes both listeners and nulls target, so a second call throws.
 */
package com.belrirex.sleep.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrirex.sleep.R;

public class EditParentNameActivity_ViewBinding<T extends EditParentNameActivity> implements Unbinder {
  protected T target;

  private View viewImgBack;

  private View viewTextNext;

  @UiThread
  public EditParentNameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming 'etNickname' if et_nickname is missing or is not an
    // EditText.
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_next, "method 'onViewClicked'");
    viewTextNext = view;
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
    // The local copy lets the check and the field resets run before this.target is cleared at the
    // end.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etNickname = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTextNext.setOnClickListener(null);
    viewTextNext = null;

    this.target = null;
  }
}
