/*
 * Submit-button handler for the login dialog. The Context argument is not kept.
 */
package com.lanravo;

import android.content.Context;
import android.view.View;

import com.lanravo.android.client.ui.LoginDialogActivity;

/** The login dialog's submit button. */
public final class LoginSubmitListener implements View.OnClickListener {
  private final LoginDialogActivity activity;

  public LoginSubmitListener(LoginDialogActivity activity, Context context) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Login runs only when validate returns true, so invalid input sends no request.
    if (LoginDialogActivity.validate(activity)) {
      LoginDialogActivity.login(activity);
    }
  }
}
