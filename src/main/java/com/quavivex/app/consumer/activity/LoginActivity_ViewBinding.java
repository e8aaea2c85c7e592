/*
 * Binds LoginActivity's two EditText fields and routes clicks on btn_login to target.login();
 * unbind clears the fields and detaches the click listener.
 */
package com.quavivex.app.consumer.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivex.app.consumer.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * The button is kept in this field so unbind can remove its listener.
   */
  private View loginView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.accountView = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'accountView'", EditText.class);
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'passwordView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
    loginView = view;
    // The debouncing listener drops a click that comes right after another, so rapid taps do not
    // send duplicate login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountView = null;
    target.passwordView = null;

    // Removing the listener stops the button from keeping a reference to the activity after
    // unbind.
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
