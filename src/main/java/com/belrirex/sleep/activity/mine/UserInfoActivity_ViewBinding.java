/*
 * Connects UserInfoActivity to its profile layout. Seven display views (phone, nickname, sex, age,
 * height, weight and a RoundImageView) are looked up into the activity's fields. Eight views get
 * debouncing listeners that pass the clicked view to target.onViewClicked. text_next is the one
 * view used both ways: it is kept in target.textNext and in the private viewTextNext. unbind()
 * clears the eight activity fields, then the eight listeners, then target, so the binding supports
 * one bind/unbind cycle only.
 */
package com.belrirex.sleep.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrirex.sleep.R;
import com.belrirex.sleep.widget.RoundImageView;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Private copies of the eight click views. unbind() clears target's fields before the listeners,
   * so it relies on these copies, including viewTextNext even though target.textNext points at the
   * same view.
   */
  private View viewImgBack;

  private View viewTextNext;

  private View viewRelSex;

  private View viewRelAge;

  private View viewRelQrcode;

  private View viewRelHeight;

  private View viewRelWeight;

  private View viewRelHeard;

  @UiThread
  public UserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // edit_phone is cast to TextView, not EditText, so a layout using either class passes; only
    // edit_nickname must be an EditText.
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", TextView.class);
    target.editNickname = Utils.findRequiredViewAsType(source, R.id.edit_nickname, "field 'editNickname'", EditText.class);
    target.editSex = Utils.findRequiredViewAsType(source, R.id.edit_sex, "field 'editSex'", TextView.class);
    target.editAge = Utils.findRequiredViewAsType(source, R.id.edit_age, "field 'editAge'", TextView.class);
    target.editHeight = Utils.findRequiredViewAsType(source, R.id.edit_height, "field 'editHeight'", TextView.class);
    target.editWeight = Utils.findRequiredViewAsType(source, R.id.edit_weight, "field 'editWeight'", TextView.class);
    target.imagHread = Utils.findRequiredViewAsType(source, R.id.imag_hread, "field 'imagHread'", RoundImageView.class);
    // The view is fetched once and reused: castView checks it is a TextView for the field, and the
    // same object receives the listener. The description string names both uses, so an error for a
    // missing id reports both.
    view = Utils.findRequiredView(source, R.id.text_next, "field 'textNext' and method 'onViewClicked'");
    target.textNext = Utils.castView(view, R.id.text_next, "field 'textNext'", TextView.class);
    viewTextNext = view;
    // Each of the eight listeners captures the final target, so the activity stays referenced by
    // its views until unbind() removes them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, the rows rel_sex through rel_heard are wired identically; a missing one throws
    // IllegalStateException after the earlier listeners are already attached.
    view = Utils.findRequiredView(source, R.id.rel_sex, "method 'onViewClicked'");
    viewRelSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_age, "method 'onViewClicked'");
    viewRelAge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_qrcode, "method 'onViewClicked'");
    viewRelQrcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_height, "method 'onViewClicked'");
    viewRelHeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_weight, "method 'onViewClicked'");
    viewRelWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_heard, "method 'onViewClicked'");
    viewRelHeard = view;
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

    target.editPhone = null;
    target.editNickname = null;
    target.editSex = null;
    target.editAge = null;
    target.editHeight = null;
    target.editWeight = null;
    target.imagHread = null;
    // textNext is nulled with the other fields; its listener is still removed below through
    // viewTextNext.
    target.textNext = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTextNext.setOnClickListener(null);
    viewTextNext = null;
    viewRelSex.setOnClickListener(null);
    viewRelSex = null;
    viewRelAge.setOnClickListener(null);
    viewRelAge = null;
    viewRelQrcode.setOnClickListener(null);
    viewRelQrcode = null;
    viewRelHeight.setOnClickListener(null);
    viewRelHeight = null;
    viewRelWeight.setOnClickListener(null);
    viewRelWeight = null;
    viewRelHeard.setOnClickListener(null);
    viewRelHeard = null;

    // Cleared last, so a second unbind() hits the null check before touching any already-nulled
    // view reference.
    this.target = null;
  }
}
