/*
 * Opens the password reset dialog from the login dialog. The login dialog is not finished, so it
 * stays on the back stack beneath and returns when the reset dialog closes.
 */
package com.lanravo;

import android.content.Intent;
import android.view.View;

import com.lanravo.android.client.ui.ForgotPasswordDialogActivity;
import com.lanravo.android.client.ui.LoginDialogActivity;

/** The login dialog's "forgot password" link. */
public final class ForgotPasswordClickListener implements View.OnClickListener {
  private final LoginDialogActivity activity;

  public ForgotPasswordClickListener(LoginDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.startActivity(new Intent(activity, ForgotPasswordDialogActivity.class));
  }
}
