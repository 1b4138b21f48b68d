/*
 * Wires an AddParentSecondActivity to its layout through Butter Knife. The constructor looks up
 * four display views by id into the activity's fields and attaches a debouncing click listener to
 * three more views, img_back, text_add and rel_edit_name. Each listener forwards the clicked view
 * to target.onViewClicked. unbind() reverses this: it clears the activity fields, detaches the
 * listeners and drops target, and it can run only once per binding.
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

public class AddParentSecondActivity_ViewBinding<T extends AddParentSecondActivity> implements Unbinder {
  /**
   * Non-null from the constructor until the last step of unbind(), which reads it to detect a
   * second call.
   */
  protected T target;

  /**
   * Kept privately because img_back has no field on the activity, and unbind() needs this
   * reference to remove its listener.
   */
  private View viewImgBack;

  private View viewTextAdd;

  private View viewRelEditName;

  @UiThread
  public AddParentSecondActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is absent from source or the view has
    // another type; the quoted string names the field in that message.
    target.roundImageView = Utils.findRequiredViewAsType(source, R.id.roundImageView, "field 'roundImageView'", RoundImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'textPhone'", TextView.class);
    target.textParentName = Utils.findRequiredViewAsType(source, R.id.text_parent_name, "field 'textParentName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_add, "method 'onViewClicked'");
    viewTextAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_edit_name, "method 'onViewClicked'");
    viewRelEditName = view;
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
    target.textParentName = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTextAdd.setOnClickListener(null);
    viewTextAdd = null;
    viewRelEditName.setOnClickListener(null);
    viewRelEditName = null;

    this.target = null;
  }
}
