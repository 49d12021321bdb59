package com.lanravo;

import android.content.Intent;
import android.view.View;

import com.lanravo.android.client.ui.ForgotPasswordDialogActivity;
import com.lanravo.android.client.ui.LoginErrorDialogActivity;

/** The login error's "forgot password" link replaces the error with the reset dialog. */
public final class LoginErrorForgotListener implements View.OnClickListener {
  private final LoginErrorDialogActivity activity;

  public LoginErrorForgotListener(LoginErrorDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // The reset dialog starts before this one finishes, so the error dialog does not stay beneath
    // it.
    activity.startActivity(new Intent(activity, ForgotPasswordDialogActivity.class));
    activity.finish();
  }
}
