/*
 * Builds the Butter Knife binding for a TrendFragment from a source view. Fifteen fields on the
 * fragment receive views looked up by id, among them three ChartViewNotext charts, three
 * CheckBoxes, a ScrollView and an AutoLocateHorizontalView, and seven views get click listeners.
 * Two ids, trend_text_time and lay_tobind, are both stored in a field and clickable. The
 * constructor processes ids strictly in the written order, so a missing or mistyped id throws
 * IllegalStateException with the earlier fields and listeners already in place. unbind() is the
 * only teardown and may run once.
 */
package com.belrirex.sleep.activity.trend;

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
import com.belrirex.sleep.widget.listchart.ChartViewNotext;
import com.belrirex.sleep.widget.zzhorizontalcalenderview.adapter.AutoLocateHorizontalView;

/**
 * Binds TrendFragment's fields by view id and routes its seven clickable views to
 * target.onViewClicked.
 */
public class TrendFragment_ViewBinding<T extends TrendFragment> implements Unbinder {
  /**
   * Protected and typed T, so a binding for a TrendFragment subclass keeps its concrete type;
   * unbind() reads it and finally clears it.
   */
  protected T target;

  /**
   * Private handles on the seven clickable views. unbind() nulls the fragment's fields first, so
   * even trend_text_time and lay_tobind must be reached through these copies when the listeners
   * are removed.
   */
  private View trendTextTimeView;

  private View layTobindView;

  private View trendImgShareView;

  private View imgHeartView;

  private View imgBreatView;

  private View imgSleepView;

  private View relTimeSelectView;


  @UiThread
  public TrendFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves two roles. castView then checks the view is a TextView before storing it
    // in the field, and throws IllegalStateException if it is some other type. The description
    // names both the field and the method, so an error states both.
    view = Utils.findRequiredView(source, R.id.trend_text_time, "field 'trend_text_time' and method 'onViewClicked'");
    target.trend_text_time = Utils.castView(view, R.id.trend_text_time, "field 'trend_text_time'", TextView.class);
    trendTextTimeView = view;
    // Butter Knife's debouncing listener collapses rapid repeated clicks, so a double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards the clicked view, so onViewClicked receives which of the seven
        // views fired.
        target.onViewClicked(p0);
      }
    });
    // Plain field bindings: findRequiredViewAsType finds the id under source and casts it. For
    // example, trend_hear_chartview must be a ChartViewNotext, or binding stops here.
    target.trend_ar_rv = Utils.findRequiredViewAsType(source, R.id.trend_ar_rv, "field 'trend_ar_rv'", AutoLocateHorizontalView.class);
    target.rel_trend_up = Utils.findRequiredViewAsType(source, R.id.rel_trend_up, "field 'rel_trend_up'", RelativeLayout.class);
    target.text_hear = Utils.findRequiredViewAsType(source, R.id.text_hear, "field 'text_hear'", TextView.class);
    target.text_beat = Utils.findRequiredViewAsType(source, R.id.text_beat, "field 'text_beat'", TextView.class);
    target.text_sleep = Utils.findRequiredViewAsType(source, R.id.text_sleep, "field 'text_sleep'", TextView.class);
    target.lay_up = Utils.findRequiredViewAsType(source, R.id.lay_up, "field 'lay_up'", LinearLayout.class);
    target.trend_hear_chartview = Utils.findRequiredViewAsType(source, R.id.trend_hear_chartview, "field 'trend_hear_chartview'", ChartViewNotext.class);
    target.trend_beart_chartview = Utils.findRequiredViewAsType(source, R.id.trend_beart_chartview, "field 'trend_beart_chartview'", ChartViewNotext.class);
    target.trend_sleep_chartview = Utils.findRequiredViewAsType(source, R.id.trend_sleep_chartview, "field 'trend_sleep_chartview'", ChartViewNotext.class);
    target.scr = Utils.findRequiredViewAsType(source, R.id.scr, "field 'scr'", ScrollView.class);
    // Same two-role pattern as trend_text_time, with the field typed LinearLayout.
    view = Utils.findRequiredView(source, R.id.lay_tobind, "field 'layTobind' and method 'onViewClicked'");
    target.layTobind = Utils.castView(view, R.id.lay_tobind, "field 'layTobind'", LinearLayout.class);
    layTobindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three CheckBoxes are only assigned; this class attaches no listener of any kind to them.
    target.icon_la1 = Utils.findRequiredViewAsType(source, R.id.icon_la1, "field 'icon_la1'", CheckBox.class);
    target.icon_la2 = Utils.findRequiredViewAsType(source, R.id.icon_la2, "field 'icon_la2'", CheckBox.class);
    target.icon_la3 = Utils.findRequiredViewAsType(source, R.id.icon_la3, "field 'icon_la3'", CheckBox.class);
    // These clickable views have no field on target. The private reference kept here is the only
    // way unbind() can reach them to clear their listeners.
    view = Utils.findRequiredView(source, R.id.trend_img_share, "method 'onViewClicked'");
    trendImgShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_heart, "method 'onViewClicked'");
    imgHeartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_breat, "method 'onViewClicked'");
    imgBreatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_sleep, "method 'onViewClicked'");
    imgSleepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last id processed: if rel_time_select is missing, the exception comes after the other six
    // listeners are attached and every field is set.
    view = Utils.findRequiredView(source, R.id.rel_time_select, "method 'onViewClicked'");
    relTimeSelectView = view;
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
    // A null target marks the bindings as already cleared, so a second unbind() fails here and not
    // on a null view below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All fifteen fields are nulled in the order the constructor assigned them; after this the
    // fragment sees null for every bound view.
    target.trend_text_time = null;
    target.trend_ar_rv = null;
    target.rel_trend_up = null;
    target.text_hear = null;
    target.text_beat = null;
    target.text_sleep = null;
    target.lay_up = null;
    target.trend_hear_chartview = null;
    target.trend_beart_chartview = null;
    target.trend_sleep_chartview = null;
    target.scr = null;
    target.layTobind = null;
    target.icon_la1 = null;
    target.icon_la2 = null;
    target.icon_la3 = null;

    // Each anonymous listener captures target. Clearing the listeners stops the views from keeping
    // the TrendFragment alive.
    trendTextTimeView.setOnClickListener(null);
    trendTextTimeView = null;
    layTobindView.setOnClickListener(null);
    layTobindView = null;
    trendImgShareView.setOnClickListener(null);
    trendImgShareView = null;
    imgHeartView.setOnClickListener(null);
    imgHeartView = null;
    imgBreatView.setOnClickListener(null);
    imgBreatView = null;
    imgSleepView.setOnClickListener(null);
    imgSleepView = null;
    relTimeSelectView.setOnClickListener(null);
    relTimeSelectView = null;

    // This is cleared last so that the null check above only passes after every field and listener
    // has been reset.
    this.target = null;
  }
}
