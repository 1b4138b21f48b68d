/*
 * Injects the two views UpdateAppActivity reads and routes clicks on three views to its single
 * onClickData handler, which tells them apart by view id. The constructor fills the target's
 * fields and keeps each clickable view so unbind can clear it later.
 */
package com.belrirex.sleep.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrirex.sleep.R;

public class UpdateAppActivity_ViewBinding<T extends UpdateAppActivity> implements Unbinder {
  protected T target;

  private View view2131165305;

  private View view2131165443;

  private View view2131165454;

  @UiThread
  public UpdateAppActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Both views are written straight into the activity's package-visible fields; a missing view
    // or one of the wrong type makes the lookup fail here, at bind time.
    target.text_version = Utils.findRequiredViewAsType(source, R.id.text_version, "field 'text_version'", TextView.class);
    target.img_tishi = Utils.findRequiredViewAsType(source, R.id.img_tishi, "field 'img_tishi'", ImageView.class);
    // All three listeners pass the clicked view on, since onClickData switches on its id.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClickData'");
    view2131165305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickData(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_pingfen, "method 'onClickData'");
    view2131165443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickData(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_update, "method 'onClickData'");
    view2131165454 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickData(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields and listeners drops the links between the views and the activity.
    // Clearing target last makes a second unbind hit the exception above.
    target.text_version = null;
    target.img_tishi = null;

    view2131165305.setOnClickListener(null);
    view2131165305 = null;
    view2131165443.setOnClickListener(null);
    view2131165443 = null;
    view2131165454.setOnClickListener(null);
    view2131165454 = null;

    this.target = null;
  }
}
