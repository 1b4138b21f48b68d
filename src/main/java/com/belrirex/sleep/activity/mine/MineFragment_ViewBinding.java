/*
 * Binds a MineFragment's avatar RoundImageView and its name and phone TextViews by id. Five
 * clickable rows, lay_users, rel_measured, rel_mydevices, rel_myfriend and rel_set, are routed to
 * target.onViewClicked through debouncing listeners. The constructor searches only the source view
 * it is given. unbind() nulls the three fields, detaches all five listeners and finally clears
 * target, after which a further unbind() throws.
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
import com.belrirex.sleep.widget.RoundImageView;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * Set once in the constructor; unbind() treats null here as a repeated call and rejects it.
   */
  protected T target;

  private View viewLayUsers;

  private View viewRelMeasured;

  private View viewRelMydevices;

  private View viewRelMyfriend;

  private View viewRelSet;

  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Lookups run in the order written, so a missing or mistyped id throws IllegalStateException
    // with the earlier fields already assigned on target.
    target.roundImageView = Utils.findRequiredViewAsType(source, R.id.roundImageView, "field 'roundImageView'", RoundImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'textPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_users, "method 'onViewClicked'");
    viewLayUsers = view;
    // Each anonymous listener captures the final target parameter, so it keeps the fragment
    // reachable until unbind() removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_measured, "method 'onViewClicked'");
    viewRelMeasured = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_mydevices, "method 'onViewClicked'");
    viewRelMydevices = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_myfriend, "method 'onViewClicked'");
    viewRelMyfriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_set, "method 'onViewClicked'");
    viewRelSet = view;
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

    target.roundImageView = null;
    target.textName = null;
    target.textPhone = null;

    // Listeners are removed through the private view references because these five rows have no
    // field on the fragment.
    viewLayUsers.setOnClickListener(null);
    viewLayUsers = null;
    viewRelMeasured.setOnClickListener(null);
    viewRelMeasured = null;
    viewRelMydevices.setOnClickListener(null);
    viewRelMydevices = null;
    viewRelMyfriend.setOnClickListener(null);
    viewRelMyfriend = null;
    viewRelSet.setOnClickListener(null);
    viewRelSet = null;

    this.target = null;
  }
}
