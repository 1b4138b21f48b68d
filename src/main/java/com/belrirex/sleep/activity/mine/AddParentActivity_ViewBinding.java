/*
 * Binds the add-parent screen: a clear icon, account text, search row, no-data and data rows, a
 * RoundImageView, a nickname text and the editParentAccount input. Clicks on clear, search, the
 * data row and back all go to onViewClicked. Every edit of the account input calls onTextChanged
 * with the current text. The binding keeps the watcher and the five listened views so unbind can
 * detach exactly what it attached.
 */
package com.belrirex.sleep.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrirex.sleep.R;
import com.belrirex.sleep.widget.RoundImageView;

public class AddParentActivity_ViewBinding<T extends AddParentActivity> implements Unbinder {
  protected T target;

  /**
   * Private references to listened views, kept so unbind can detach their listeners after the
   * activity fields are nulled.
   */
  private View viewImgClear;

  private View viewLaySearch;

  private View viewLayData;

  private View viewEditParentAccount;

  /**
   * Kept so unbind removes this exact watcher instance from the input.
   */
  private TextWatcher viewEditParentAccountTextWatcher;

  private View viewImgBack;

  @UiThread
  public AddParentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_clear, "field 'imgClear' and method 'onViewClicked'");
    target.imgClear = Utils.castView(view, R.id.img_clear, "field 'imgClear'", ImageView.class);
    viewImgClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // textAccount is only stored; it gets no listener.
    target.textAccount = Utils.findRequiredViewAsType(source, R.id.text_account, "field 'textAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_search, "field 'laySearch' and method 'onViewClicked'");
    target.laySearch = Utils.castView(view, R.id.lay_search, "field 'laySearch'", LinearLayout.class);
    viewLaySearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // layNoData is stored but not clickable, unlike layData below.
    target.layNoData = Utils.findRequiredViewAsType(source, R.id.lay_no_data, "field 'layNoData'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lay_data, "field 'layData' and method 'onViewClicked'");
    target.layData = Utils.castView(view, R.id.lay_data, "field 'layData'", LinearLayout.class);
    viewLayData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.roundTouxiang = Utils.findRequiredViewAsType(source, R.id.round_touxiang, "field 'roundTouxiang'", RoundImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_parent_account, "field 'editParentAccount' and method 'onTextChanged'");
    target.editParentAccount = Utils.castView(view, R.id.edit_parent_account, "field 'editParentAccount'", EditText.class);
    viewEditParentAccount = view;
    // Only onTextChanged forwards, and the positions and counts are dropped. The activity sees
    // just the full text after each change, including changes made by setText.
    viewEditParentAccountTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEditParentAccountTextWatcher);
    // Back has no activity field; only viewImgBack holds it.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewImgBack = view;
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
    // Throws if unbind already ran, since target is then null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled first; the private view references still let the listeners below be
    // detached.
    target.imgClear = null;
    target.textAccount = null;
    target.laySearch = null;
    target.layNoData = null;
    target.layData = null;
    target.roundTouxiang = null;
    target.tvNickname = null;
    target.editParentAccount = null;

    viewImgClear.setOnClickListener(null);
    viewImgClear = null;
    viewLaySearch.setOnClickListener(null);
    viewLaySearch = null;
    viewLayData.setOnClickListener(null);
    viewLayData = null;
    ((TextView) viewEditParentAccount).removeTextChangedListener(viewEditParentAccountTextWatcher);
    // Dropped only after the watcher has been removed from the input; the reverse order would
    // leave it attached with no reference to remove it.
    viewEditParentAccountTextWatcher = null;
    viewEditParentAccount = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;

    this.target = null;
  }
}
