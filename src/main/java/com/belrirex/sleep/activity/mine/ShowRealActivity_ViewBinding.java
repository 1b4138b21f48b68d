/*
 * Binds a ShowRealActivity target to its views: nine TextViews, three CardiographViews and a
 * LinearLayout. It wires text_test, img_back and text_shape to the target's onViewClicked(View)
 * through debouncing listeners. The constructor writes each found view into a target field. Of the
 * three clickable views, only text_test also becomes a field, and all three are kept in this
 * binder's view fields so unbind can detach their listeners. unbind nulls everything and may run
 * only once.
 */
package com.belrirex.sleep.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrirex.sleep.R;
import com.belrirex.sleep.widget.CardiographView;

public class ShowRealActivity_ViewBinding<T extends ShowRealActivity> implements Unbinder {
  /**
   * Non-null until unbind, which uses its null state to reject a second call.
   */
  protected T target;

  /**
   * These three view fields exist only so unbind can reach the clickable views and remove their
   * listeners.
   */
  private View view2131165549;

  private View view2131165305;

  private View view2131165541;

  /**
   * A missing id or a view of the wrong class throws IllegalStateException partway through. Fields
   * set before that point stay assigned.
   */
  @UiThread
  public ShowRealActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.tvHeartrate = Utils.findRequiredViewAsType(source, R.id.tv_heartrate, "field 'tvHeartrate'", TextView.class);
    target.tvAvHeartrate = Utils.findRequiredViewAsType(source, R.id.tv_av_heartrate, "field 'tvAvHeartrate'", TextView.class);
    target.cardHeartrate = Utils.findRequiredViewAsType(source, R.id.card_heartrate, "field 'cardHeartrate'", CardiographView.class);
    target.tvBreath = Utils.findRequiredViewAsType(source, R.id.tv_breath, "field 'tvBreath'", TextView.class);
    target.tvAvBreath = Utils.findRequiredViewAsType(source, R.id.tv_av_breath, "field 'tvAvBreath'", TextView.class);
    target.cardBreath = Utils.findRequiredViewAsType(source, R.id.card_breath, "field 'cardBreath'", CardiographView.class);
    target.tvTidong = Utils.findRequiredViewAsType(source, R.id.tv_tidong, "field 'tvTidong'", TextView.class);
    target.tvAvTidong = Utils.findRequiredViewAsType(source, R.id.tv_av_tidong, "field 'tvAvTidong'", TextView.class);
    // findRequiredView plus castView keeps the untyped View for the listener while still
    // type-checking the text_test field. Its description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.text_test, "field 'text_test' and method 'onViewClicked'");
    target.text_test = Utils.castView(view, R.id.text_test, "field 'text_test'", TextView.class);
    view2131165549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cardTidong = Utils.findRequiredViewAsType(source, R.id.card_tidong, "field 'cardTidong'", CardiographView.class);
    target.lay_view = Utils.findRequiredViewAsType(source, R.id.lay_view, "field 'lay_view'", LinearLayout.class);
    // img_back and text_shape get listeners but no target fields, so their descriptions mention
    // only the method.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view2131165305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_shape, "method 'onViewClicked'");
    view2131165541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textTitle = null;
    target.tvHeartrate = null;
    target.tvAvHeartrate = null;
    target.cardHeartrate = null;
    target.tvBreath = null;
    target.tvAvBreath = null;
    target.cardBreath = null;
    target.tvTidong = null;
    target.tvAvTidong = null;
    target.text_test = null;
    target.cardTidong = null;
    target.lay_view = null;

    // Listeners are removed before the views are dropped, so a view that outlives the binding no
    // longer calls the target.
    view2131165549.setOnClickListener(null);
    view2131165549 = null;
    view2131165305.setOnClickListener(null);
    view2131165305 = null;
    view2131165541.setOnClickListener(null);
    view2131165541 = null;

    // Cleared last, so a second unbind call fails with IllegalStateException.
    this.target = null;
  }
}
