/*
 * Finds four views of the clock screen in the inflated layout and assigns them to the activity's
 * fields, checking each one's type. On unbind it sets those fields back to null. A second unbind
 * throws because target has already been cleared.
 */
package com.belrirex.sleep.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrirex.sleep.R;
import com.belrirex.sleep.widget.listDelete.ListViewCompat;

@SuppressWarnings("ALL")
public class ClockActivity_ViewBinding<T extends ClockActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ClockActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.img_back_clock = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back_clock'", ImageView.class);
    target.text_title_clock = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title_clock'", TextView.class);
    target.img_next_clock = Utils.findRequiredViewAsType(source, R.id.img_next, "field 'img_next_clock'", ImageView.class);
    target.list_clock = Utils.findRequiredViewAsType(source, R.id.list_clock, "field 'list_clock'", ListViewCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied into a local so the null check and the clearing below use the same
    // reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting the fields to null releases the activity's view references once the bindings are
    // gone.
    target.img_back_clock = null;
    target.text_title_clock = null;
    target.img_next_clock = null;
    target.list_clock = null;

    this.target = null;
  }
}
