/*
 * Butter Knife binding for MeasuredFragment. The constructor looks up each required view in source
 * by id, casts it, and assigns it to the matching fragment field. It also attaches debounced click
 * listeners to eight views, and all of them forward to target.onViewClicked with the clicked view.
 * Those eight views are kept in private fields so that unbind can detach their listeners. unbind
 * nulls every bound field, removes the listeners and clears target, so it can succeed only once.
 */
package com.belrirex.sleep.activity.measured;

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

public class MeasuredFragment_ViewBinding<T extends MeasuredFragment> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here is how unbind detects an
   * earlier call.
   */
  protected T target;

  /**
   * Each of these eight fields keeps one view that received a click listener, so that unbind can
   * remove it. The names are used as they stand.
   */
  private View view2131165366;

  private View view2131165550;

  private View view2131165324;

  private View view2131165552;

  private View view2131165435;

  private View view2131165430;

  private View view2131165447;

  private View view2131165451;

  @UiThread
  public MeasuredFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error. The same view is then both stored in the field and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.text_time, "field 'text_time' and method 'onViewClicked'");
    // castView throws if the view is not a TextView, rather than failing later at the point of
    // use.
    target.text_time = Utils.castView(view, R.id.text_time, "field 'text_time'", TextView.class);
    view2131165550 = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // re-enables them after the current click, so a double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step for views that get a field
    // but no listener.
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
    // layTobind is stored and also clickable, like text_time.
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
    // text_toast is the third view that is both bound to a field and clickable.
    view = Utils.findRequiredView(source, R.id.text_toast, "field 'text_toast' and method 'onViewClicked'");
    target.text_toast = Utils.castView(view, R.id.text_toast, "field 'text_toast'", TextView.class);
    view2131165552 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    // img_share gets a listener but no field, so its description mentions only the method and the
    // view is reachable only through view2131165324.
    view = Utils.findRequiredView(source, R.id.img_share, "method 'onViewClicked'");
    view2131165324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rel_heart, rel_breath, rel_sleep and rel_time_select work the same way as img_share: a
    // listener only, with the clicked view passed on so onViewClicked can tell the sources apart.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails fast instead of dereferencing the listener fields, which were nulled on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the fragment's references to its views; code that reads these fields after unbind gets
    // null.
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
    target.text_toast = null;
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

    // Each anonymous listener captures target, so removing the listeners breaks the references
    // from the views back to the fragment. The listeners are removed before the view fields are
    // nulled, because the fields are needed to reach the views.
    view2131165550.setOnClickListener(null);
    view2131165550 = null;
    view2131165366.setOnClickListener(null);
    view2131165366 = null;
    view2131165552.setOnClickListener(null);
    view2131165552 = null;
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

    // Cleared last, after all uses of target, so that any further unbind call hits the check
    // above.
    this.target = null;
  }
}
