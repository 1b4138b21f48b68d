/*
 * Wires SetActivity to its layout. The text_version TextView goes into the activity's text_version
 * field. Six clickable views, img_back, rel_about_us, rel_password_edit, rel_update,
 * rel_ver_upgrade and text_sign_out, get debouncing listeners that hand the clicked view to
 * target.onViewClicked. The views are found under the source view given to the constructor.
 * unbind() clears the field, detaches the six listeners in declaration order and finally nulls
 * target, so any later unbind() throws.
 */
package com.belrirex.sleep.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrirex.sleep.R;

public class SetActivity_ViewBinding<T extends SetActivity> implements Unbinder {
  protected T target;

  /**
   * These six references exist only so unbind() can detach listeners from views the activity holds
   * no field for.
   */
  private View viewImgBack;

  private View viewRelAboutUs;

  private View viewRelPasswordEdit;

  private View viewRelUpdate;

  private View viewRelVerUpgrade;

  private View viewTextSignOut;

  @UiThread
  public SetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with IllegalStateException naming 'text_version' if the id is absent or the view is
    // not a TextView; the click views below are then never wired.
    target.text_version = Utils.findRequiredViewAsType(source, R.id.text_version, "field 'text_version'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewImgBack = view;
    // Butter Knife's DebouncingOnClickListener accepts one click and ignores further clicks until
    // it re-enables itself on the next main-thread pass, so a fast double tap on one row reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_about_us, "method 'onViewClicked'");
    viewRelAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_password_edit, "method 'onViewClicked'");
    viewRelPasswordEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_update, "method 'onViewClicked'");
    viewRelUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_ver_upgrade, "method 'onViewClicked'");
    viewRelVerUpgrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_sign_out, "method 'onViewClicked'");
    viewTextSignOut = view;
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

    target.text_version = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewRelAboutUs.setOnClickListener(null);
    viewRelAboutUs = null;
    viewRelPasswordEdit.setOnClickListener(null);
    viewRelPasswordEdit = null;
    viewRelUpdate.setOnClickListener(null);
    viewRelUpdate = null;
    viewRelVerUpgrade.setOnClickListener(null);
    viewRelVerUpgrade = null;
    viewTextSignOut.setOnClickListener(null);
    viewTextSignOut = null;

    this.target = null;
  }
}
