/*
 * Connects a FriendMeasure screen to its view hierarchy and later detaches it. The constructor
 * looks up each required view under a root view by id, casts it to the declared widget type and
 * stores it in a field of the target. It then installs click listeners that all forward to the
 * target's single onViewClicked method. References to the eight clickable views are kept in this
 * object so that unbind can later remove their listeners. The constructor runs first and unbind at
 * most once afterwards; after unbind the target's view fields are null.
 */
package com.belrirex.sleep.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrirex.sleep.R;
import com.belrirex.sleep.widget.circleBar.CircleBar;
import com.belrirex.sleep.widget.listchart.ChartView;
import com.belrirex.sleep.widget.listchart.ChartViewSleep;
import com.belrirex.sleep.widget.listchart.ChartViewStop;
import com.belrirex.sleep.widget.listchart.PieChartView2;
import com.belrirex.sleep.widget.zzhorizontalcalenderview.adapter.AutoLocateHorizontalView;

/**
 * The type parameter lets a subclass of FriendMeasure be bound, but every field written here must
 * be reachable through the FriendMeasure type itself.
 */
public class FriendMeasure_ViewBinding<T extends FriendMeasure> implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind; a null value is how unbind recognises that
   * the bindings were already cleared.
   */
  protected T target;

  /**
   * Each of these eight fields holds one view that received a click listener, declared in the same
   * order as the constructor installs them; unbind reads them to clear those listeners.
   */
  private View view2131165550;

  private View view2131165366;

  private View view2131165324;

  private View view2131165435;

  private View view2131165430;

  private View view2131165447;

  private View view2131165451;

  private View view2131165305;

  /**
   * Must be called on the main thread, with source being the root whose descendants carry every id
   * used below. A missing id or a view of the wrong class makes the lookup throw, so a layout
   * lacking any of these views fails here rather than later through a null field.
   */
  @UiThread
  public FriendMeasure_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the click method, so a failure message shows
    // which binding could not be satisfied.
    view = Utils.findRequiredView(source, R.id.text_time, "field 'text_time' and method 'onViewClicked'");
    target.text_time = Utils.castView(view, R.id.text_time, "field 'text_time'", TextView.class);
    view2131165550 = view;
    // The same onViewClicked receives clicks from all eight views, so it has to branch on the
    // clicked view passed in as p0; the debouncing base class suppresses rapid repeat taps before
    // doClick is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here the lookups only fill fields: findRequiredViewAsType combines the lookup and the
    // cast, and these views get no listener.
    target.ar_rv = Utils.findRequiredViewAsType(source, R.id.ar_rv, "field 'ar_rv'", AutoLocateHorizontalView.class);
    target.circle_heartbeat = Utils.findRequiredViewAsType(source, R.id.circle_heartbeat, "field 'circle_heartbeat'", CircleBar.class);
    target.circle_breathing = Utils.findRequiredViewAsType(source, R.id.circle_breathing, "field 'circle_breathing'", CircleBar.class);
    target.circle_sleep = Utils.findRequiredViewAsType(source, R.id.circle_sleep, "field 'circle_sleep'", CircleBar.class);
    target.text_code = Utils.findRequiredViewAsType(source, R.id.text_code, "field 'text_code'", TextView.class);
    target.text_hearnumber = Utils.findRequiredViewAsType(source, R.id.text_hearnumber, "field 'text_hearnumber'", TextView.class);
    target.text_breathingcode = Utils.findRequiredViewAsType(source, R.id.text_breathingcode, "field 'text_breathingcode'", TextView.class);
    target.text_breathingNumber = Utils.findRequiredViewAsType(source, R.id.text_breathingNumber, "field 'text_breathingNumber'", TextView.class);
    target.text_sleepcode = Utils.findRequiredViewAsType(source, R.id.text_sleepcode, "field 'text_sleepcode'", TextView.class);
    target.text_sleepnumber = Utils.findRequiredViewAsType(source, R.id.text_sleepnumber, "field 'text_sleepnumber'", TextView.class);
    target.rel_up = Utils.findRequiredViewAsType(source, R.id.rel_up, "field 'rel_up'", RelativeLayout.class);
    target.lay = Utils.findRequiredViewAsType(source, R.id.lay, "field 'lay'", LinearLayout.class);
    // Like text_time, this view is both stored on the target and made clickable, so it is looked
    // up and cast in two steps to keep the plain View for the listener.
    view = Utils.findRequiredView(source, R.id.lay_tobind, "field 'layTobind' and method 'onViewClicked'");
    target.layTobind = Utils.castView(view, R.id.lay_tobind, "field 'layTobind'", LinearLayout.class);
    view2131165366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.heart_d = Utils.findRequiredViewAsType(source, R.id.heart_d, "field 'heart_d'", TextView.class);
    target.beart_d = Utils.findRequiredViewAsType(source, R.id.beart_d, "field 'beart_d'", TextView.class);
    target.sleep_d = Utils.findRequiredViewAsType(source, R.id.sleep_d, "field 'sleep_d'", TextView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.hear_chartview_1 = Utils.findRequiredViewAsType(source, R.id.hear_chartview_1, "field 'hear_chartview_1'", ChartView.class);
    target.icon_la1 = Utils.findRequiredViewAsType(source, R.id.icon_la1, "field 'icon_la1'", CheckBox.class);
    target.lay1 = Utils.findRequiredViewAsType(source, R.id.lay1, "field 'lay1'", LinearLayout.class);
    target.text_chartview1 = Utils.findRequiredViewAsType(source, R.id.text_chartview1, "field 'text_chartview1'", TextView.class);
    target.lay_height = Utils.findRequiredViewAsType(source, R.id.lay_height, "field 'lay_height'", LinearLayout.class);
    target.hear_chartview_2 = Utils.findRequiredViewAsType(source, R.id.hear_chartview_2, "field 'hear_chartview_2'", ChartView.class);
    target.hear_chartview_small = Utils.findRequiredViewAsType(source, R.id.hear_chartview_small, "field 'hear_chartview_small'", ChartViewStop.class);
    target.icon_la2 = Utils.findRequiredViewAsType(source, R.id.icon_la2, "field 'icon_la2'", CheckBox.class);
    target.lay2 = Utils.findRequiredViewAsType(source, R.id.lay2, "field 'lay2'", LinearLayout.class);
    target.text_chartview2 = Utils.findRequiredViewAsType(source, R.id.text_chartview2, "field 'text_chartview2'", TextView.class);
    target.hear_chartview_3 = Utils.findRequiredViewAsType(source, R.id.hear_chartview_3, "field 'hear_chartview_3'", ChartViewSleep.class);
    target.icon_la3 = Utils.findRequiredViewAsType(source, R.id.icon_la3, "field 'icon_la3'", CheckBox.class);
    target.lay_3 = Utils.findRequiredViewAsType(source, R.id.lay_3, "field 'lay_3'", LinearLayout.class);
    target.text_chartview3 = Utils.findRequiredViewAsType(source, R.id.text_chartview3, "field 'text_chartview3'", TextView.class);
    target.lin_lenth = Utils.findRequiredViewAsType(source, R.id.lin_lenth, "field 'lin_lenth'", LinearLayout.class);
    target.text_color1 = Utils.findRequiredViewAsType(source, R.id.text_color1, "field 'text_color1'", TextView.class);
    target.text_color2 = Utils.findRequiredViewAsType(source, R.id.text_color2, "field 'text_color2'", TextView.class);
    target.text_color3 = Utils.findRequiredViewAsType(source, R.id.text_color3, "field 'text_color3'", TextView.class);
    target.text_color1_number = Utils.findRequiredViewAsType(source, R.id.text_color1_number, "field 'text_color1_number'", TextView.class);
    target.text_color2_number = Utils.findRequiredViewAsType(source, R.id.text_color2_number, "field 'text_color2_number'", TextView.class);
    target.text_color3_number = Utils.findRequiredViewAsType(source, R.id.text_color3_number, "field 'text_color3_number'", TextView.class);
    target.lay_sleep_number = Utils.findRequiredViewAsType(source, R.id.lay_sleep_number, "field 'lay_sleep_number'", LinearLayout.class);
    target.percentPieView = Utils.findRequiredViewAsType(source, R.id.percentPieView, "field 'percentPieView'", PieChartView2.class);
    // From here on the views are only click sources and are not stored on the target, so the field
    // in this class is the sole reference unbind can use to reach them.
    view = Utils.findRequiredView(source, R.id.img_share, "method 'onViewClicked'");
    view2131165324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_heart, "method 'onViewClicked'");
    view2131165435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_breath, "method 'onViewClicked'");
    view2131165430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_sleep, "method 'onViewClicked'");
    view2131165447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_time_select, "method 'onViewClicked'");
    view2131165451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view2131165305 = view;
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
    // Checked before any view field is touched. On a second call those fields are already null, so
    // without this check the listener removal below would fail with a NullPointerException instead
    // of this clearer message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the target's references to the views so they are not held through the target after
    // unbinding; code in the target that reads these fields afterwards will see null.
    target.text_time = null;
    target.ar_rv = null;
    target.circle_heartbeat = null;
    target.circle_breathing = null;
    target.circle_sleep = null;
    target.text_code = null;
    target.text_hearnumber = null;
    target.text_breathingcode = null;
    target.text_breathingNumber = null;
    target.text_sleepcode = null;
    target.text_sleepnumber = null;
    target.rel_up = null;
    target.lay = null;
    target.layTobind = null;
    target.heart_d = null;
    target.beart_d = null;
    target.sleep_d = null;
    target.scrollview = null;
    target.hear_chartview_1 = null;
    target.icon_la1 = null;
    target.lay1 = null;
    target.text_chartview1 = null;
    target.lay_height = null;
    target.hear_chartview_2 = null;
    target.hear_chartview_small = null;
    target.icon_la2 = null;
    target.lay2 = null;
    target.text_chartview2 = null;
    target.hear_chartview_3 = null;
    target.icon_la3 = null;
    target.lay_3 = null;
    target.text_chartview3 = null;
    target.lin_lenth = null;
    target.text_color1 = null;
    target.text_color2 = null;
    target.text_color3 = null;
    target.text_color1_number = null;
    target.text_color2_number = null;
    target.text_color3_number = null;
    target.lay_sleep_number = null;
    target.percentPieView = null;

    // Removing each listener also drops the anonymous listener, which captured the target, so the
    // views no longer reach the target through their click handlers.
    view2131165550.setOnClickListener(null);
    view2131165550 = null;
    view2131165366.setOnClickListener(null);
    view2131165366 = null;
    view2131165324.setOnClickListener(null);
    view2131165324 = null;
    view2131165435.setOnClickListener(null);
    view2131165435 = null;
    view2131165430.setOnClickListener(null);
    view2131165430 = null;
    view2131165447.setOnClickListener(null);
    view2131165447 = null;
    view2131165451.setOnClickListener(null);
    view2131165451 = null;
    view2131165305.setOnClickListener(null);
    view2131165305 = null;

    // Cleared last so that the null check at the top of unbind fails on any later call.
    this.target = null;
  }
}
