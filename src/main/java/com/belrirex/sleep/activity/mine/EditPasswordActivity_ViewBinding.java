/*
 * Connects EditPasswordActivity to its layout. Three EditTexts, et_password, et_new_password and
 * et_queren_password, are looked up and cast into the activity's fields. img_back,
 * tv_forgetpassword and text_next each get a debouncing listener that passes the clicked view to
 * target.onViewClicked. unbind() undoes every assignment in the same order and then nulls target.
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

public class EditPasswordActivity_ViewBinding<T extends EditPasswordActivity> implements Unbinder {
  protected T target;

  private View viewImgBack;

  /**
   * The three click views are held here, not on the activity, because unbind() must still reach
   * them after clearing target's fields.
   */
  private View viewTvForgetpassword;

  private View viewTextNext;

  @UiThread
  public EditPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    target.etQuerenPassword = Utils.findRequiredViewAsType(source, R.id.et_queren_password, "field 'etQuerenPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same handler, so only the View argument tells it which one
        // was tapped.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgetpassword, "method 'onViewClicked'");
    viewTvForgetpassword = view;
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
    T target = this.target;
    // A second unbind() finds target null and throws instead of touching the already-nulled view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPassword = null;
    target.etNewPassword = null;
    target.etQuerenPassword = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTvForgetpassword.setOnClickListener(null);
    viewTvForgetpassword = null;
    viewTextNext.setOnClickListener(null);
    viewTextNext = null;

    this.target = null;
  }
}
