/*
 * Binds the login screen: the display-password checkbox, the phone and password fields and a clear
 * icon. Clicks on clear, register, forget-password and login go to onViewClicked. Every edit of
 * the password field calls onTextChanged with the new text. The watcher instance is stored so
 * unbind can remove exactly it. unbind must run once, after which the activity's bound fields are
 * null.
 */
package com.belrirex.sleep.activity.entry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrirex.sleep.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View viewEtPassword;

  /**
   * Kept so unbind can remove this same watcher; removeTextChangedListener matches by instance, so
   * a new watcher object would not detach this one.
   */
  private TextWatcher viewEtPasswordTextWatcher;

  private View viewImgClear;

  private View viewTvRegister;

  private View viewTvForgetpassword;

  private View viewTvLogin;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view throws here, before any listener is attached.
    target.cbDisplayPassword = Utils.findRequiredViewAsType(source, R.id.cbDisplayPassword, "field 'cbDisplayPassword'", CheckBox.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_password, "field 'etPassword' and method 'onTextChanged'");
    target.etPassword = Utils.castView(view, R.id.et_password, "field 'etPassword'", EditText.class);
    viewEtPassword = view;
    // Only onTextChanged forwards to the activity, passing just the full current text. The start,
    // before and count arguments are dropped, and the other two callbacks do nothing.
    viewEtPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Fires on every change to the field, including programmatic setText, so the activity's
        // handler also runs when code changes the password text.
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEtPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.img_clear, "field 'img_clear' and method 'onViewClicked'");
    target.img_clear = Utils.castView(view, R.id.img_clear, "field 'img_clear'", ImageView.class);
    viewImgClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Register, forget-password and login have no activity field; they are reachable only through
    // this binding.
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
    viewTvRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgetpassword, "method 'onViewClicked'");
    viewTvForgetpassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
    viewTvLogin = view;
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
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cbDisplayPassword = null;
    target.etPhone = null;
    target.etPassword = null;
    target.img_clear = null;

    ((TextView) viewEtPassword).removeTextChangedListener(viewEtPasswordTextWatcher);
    // Nulled only after the watcher has been removed from the field; dropping it first would leave
    // the watcher attached with no reference left to remove it.
    viewEtPasswordTextWatcher = null;
    viewEtPassword = null;
    viewImgClear.setOnClickListener(null);
    viewImgClear = null;
    viewTvRegister.setOnClickListener(null);
    viewTvRegister = null;
    viewTvForgetpassword.setOnClickListener(null);
    viewTvForgetpassword = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;

    this.target = null;
  }
}
