/*
 * Binds the user-profile screen: four clickable images for gender, height, weight and birth, their
 * four text views, and a sure button. Every click goes to the activity's single onViewClicked,
 * which tells the five clickable views apart by the view it receives. unbind clears the eight
 * activity fields and the five listeners and may run only once.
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

public class UserMessageActivity_ViewBinding<T extends UserMessageActivity> implements Unbinder {
  protected T target;

  /**
   * One private reference per clickable view, so unbind can detach listeners independently of the
   * activity's fields.
   */
  private View viewImgGender;

  private View viewImgHeight;

  private View viewImgWeight;

  private View viewImgBirth;

  private View viewTextSure;

  @UiThread
  public UserMessageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each image is both a field on the activity and a click target; castView throws if the found
    // view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.img_gender, "field 'imgGender' and method 'onViewClicked'");
    target.imgGender = Utils.castView(view, R.id.img_gender, "field 'imgGender'", ImageView.class);
    viewImgGender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_height, "field 'imgHeight' and method 'onViewClicked'");
    target.imgHeight = Utils.castView(view, R.id.img_height, "field 'imgHeight'", ImageView.class);
    viewImgHeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_weight, "field 'imgWeight' and method 'onViewClicked'");
    target.imgWeight = Utils.castView(view, R.id.img_weight, "field 'imgWeight'", ImageView.class);
    viewImgWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_birth, "field 'imgBirth' and method 'onViewClicked'");
    target.imgBirth = Utils.castView(view, R.id.img_birth, "field 'imgBirth'", ImageView.class);
    viewImgBirth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text views carry no listener and are only stored, so unbind just nulls them.
    target.text_gender = Utils.findRequiredViewAsType(source, R.id.text_gender, "field 'text_gender'", TextView.class);
    target.text_height = Utils.findRequiredViewAsType(source, R.id.text_height, "field 'text_height'", TextView.class);
    target.text_weight = Utils.findRequiredViewAsType(source, R.id.text_weight, "field 'text_weight'", TextView.class);
    target.text_birth = Utils.findRequiredViewAsType(source, R.id.text_birth, "field 'text_birth'", TextView.class);
    // text_sure has no activity field; only viewTextSure holds it.
    view = Utils.findRequiredView(source, R.id.text_sure, "method 'onViewClicked'");
    viewTextSure = view;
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
    // Throws on a second call because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgGender = null;
    target.imgHeight = null;
    target.imgWeight = null;
    target.imgBirth = null;
    target.text_gender = null;
    target.text_height = null;
    target.text_weight = null;
    target.text_birth = null;

    // The private references survive the field nulling above, so the listeners can still be
    // removed here.
    viewImgGender.setOnClickListener(null);
    viewImgGender = null;
    viewImgHeight.setOnClickListener(null);
    viewImgHeight = null;
    viewImgWeight.setOnClickListener(null);
    viewImgWeight = null;
    viewImgBirth.setOnClickListener(null);
    viewImgBirth = null;
    viewTextSure.setOnClickListener(null);
    viewTextSure = null;

    this.target = null;
  }
}
