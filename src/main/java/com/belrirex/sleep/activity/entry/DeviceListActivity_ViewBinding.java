/*
 * Binds DeviceListActivity's views from the given root and routes clicks on back, next and scan to
 * the activity's single onViewClicked, which tells them apart by the view it receives. The
 * constructor fills the activity's fields and keeps its own reference to each clickable view.
 * unbind must run once afterwards to null both sets and detach the listeners.
 */
package com.belrirex.sleep.activity.entry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrirex.sleep.R;

public class DeviceListActivity_ViewBinding<T extends DeviceListActivity> implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Clickable views are held here, separate from the activity's fields, so unbind can still detach
   * their listeners after those fields are nulled.
   */
  private View viewImgBack;

  private View viewTextNext;

  private View viewTvScan;

  @UiThread
  public DeviceListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change fails at bind time rather than later.
    target.device_recycler = Utils.findRequiredViewAsType(source, R.id.device_recycler, "field 'device_recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'onViewClicked'");
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", LinearLayout.class);
    viewImgBack = view;
    // DebouncingOnClickListener ignores further clicks on bound views until a re-enable posted to
    // the main thread runs, so a rapid double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_next, "field 'text_next' and method 'onViewClicked'");
    target.text_next = Utils.castView(view, R.id.text_next, "field 'text_next'", TextView.class);
    viewTextNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scan, "field 'tv_scan' and method 'onViewClicked'");
    target.tv_scan = Utils.castView(view, R.id.tv_scan, "field 'tv_scan'", TextView.class);
    viewTvScan = view;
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
    // A second unbind throws instead of passing silently, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.device_recycler = null;
    target.img_back = null;
    target.text_next = null;
    target.tv_scan = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTextNext.setOnClickListener(null);
    viewTextNext = null;
    viewTvScan.setOnClickListener(null);
    viewTvScan = null;

    this.target = null;
  }
}
