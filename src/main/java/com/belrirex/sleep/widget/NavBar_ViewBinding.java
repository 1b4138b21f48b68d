/*
 * ButterKnife binding for NavBar: the constructor finds each view by id inside source and assigns
 * it to the matching field of target, and unbind nulls those fields and drops the target. The
 * one-argument constructor searches the NavBar itself. Each lookup throws an exception naming the
 * field when the id is absent or the view has another type, so the layout ids and these fields
 * must stay in step. unbind may be called only once.
 */
package com.belrirex.sleep.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrirex.sleep.R;

public class NavBar_ViewBinding<T extends NavBar> implements Unbinder {
  protected T target;

  @UiThread
  public NavBar_ViewBinding(T target) {
    // NavBar is itself a View, so it doubles as the root that the ids are searched in.
    this(target, target);
  }

  @UiThread
  public NavBar_ViewBinding(T target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvSecondRight = Utils.findRequiredViewAsType(source, R.id.tv_second_right, "field 'tvSecondRight'", TextView.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
    target.tv_edit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tv_edit'", TextView.class);
    target.ll_collection = Utils.findRequiredViewAsType(source, R.id.ll_collection, "field 'll_collection'", LinearLayout.class);
    target.cb_collect = Utils.findRequiredViewAsType(source, R.id.cb_collect, "field 'cb_collect'", CheckBox.class);
    target.ll_help_sleep = Utils.findRequiredViewAsType(source, R.id.ll_help_sleep, "field 'll_help_sleep'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.ivLogo = null;
    target.ivRight = null;
    target.tvRight = null;
    target.tvSecondRight = null;
    target.tv_send = null;
    target.tv_edit = null;
    target.ll_collection = null;
    target.cb_collect = null;
    target.ll_help_sleep = null;

    // Dropping the reference lets the NavBar be collected even if this binding object is kept.
    this.target = null;
  }
}
