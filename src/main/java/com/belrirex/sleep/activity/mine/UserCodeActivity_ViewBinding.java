/*
 * Binds UserCodeActivity's imgQrcode ImageView, avatar RoundImageView and name and phone TextViews
 * by id, and gives img_back a debouncing listener that calls the activity's no-argument
 * onViewClicked. unbind() nulls the four fields, detaches the listener and then clears target;
 * calling it again throws IllegalStateException.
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
import com.belrirex.sleep.widget.RoundImageView;

public class UserCodeActivity_ViewBinding<T extends UserCodeActivity> implements Unbinder {
  protected T target;

  private View viewImgBack;

  @UiThread
  public UserCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type stops binding here with IllegalStateException, leaving
    // img_back without a listener.
    target.imgQrcode = Utils.findRequiredViewAsType(source, R.id.img_qrcode, "field 'imgQrcode'", ImageView.class);
    target.roundImageView = Utils.findRequiredViewAsType(source, R.id.roundImageView, "field 'roundImageView'", RoundImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'textPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // No view is passed; img_back is the only click target bound here, so the handler has no
        // other source to tell apart.
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgQrcode = null;
    target.roundImageView = null;
    target.textName = null;
    target.textPhone = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;

    this.target = null;
  }
}
