/*
 * Connects DeviceSearchActivity's views and click handlers to a root view, and reverses that in
 * unbind. The constructor looks up each view by id, stores it in the target's fields, and attaches
 * debouncing click listeners that call setText and openDeviceList. The two view fields keep those
 * views so unbind can detach the listeners. unbind works only once, because a second call throws.
 */
package com.belrirex.sleep.activity.entry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrirex.sleep.R;
import com.belrirex.sleep.widget.DiffuseView.DiffuseView;

public class DeviceSearchActivity_ViewBinding<T extends DeviceSearchActivity> implements Unbinder {

  protected T target;

  private View view2131165540;

  private View view2131165318;

  @UiThread
  public DeviceSearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted field name in the message if the id is absent or the view has another
    // type.
    target.mDiffuseView = Utils.findRequiredViewAsType(source, R.id.diffuseView, "field 'mDiffuseView'", DiffuseView.class);
    view = Utils.findRequiredView(source, R.id.text_schedule, "field 'text_schedule' and method 'setText'");
    target.text_schedule = Utils.castView(view, R.id.text_schedule, "field 'text_schedule'", TextView.class);
    view2131165540 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setText();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_next, "field 'imageView_next' and method 'openDeviceList'");
    target.imageView_next = Utils.castView(view, R.id.img_next, "field 'imageView_next'", ImageView.class);
    view2131165318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDeviceList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target serves as the bound flag; it is nulled at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDiffuseView = null;
    target.text_schedule = null;
    target.imageView_next = null;

    // Removing the listeners drops their references to target.
    view2131165540.setOnClickListener(null);
    view2131165540 = null;
    view2131165318.setOnClickListener(null);
    view2131165318 = null;

    this.target = null;
  }
}
