/*
 * Hands the send tap to the dialog activity's static submitPasswordReset; the listener keeps
 * nothing but the activity reference and does no checking of its own.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.ForgotPasswordDialogActivity;

/** Sends the password reset. */
public final class ForgotSendClickListener implements View.OnClickListener {
  private final ForgotPasswordDialogActivity activity;

  public ForgotSendClickListener(ForgotPasswordDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    ForgotPasswordDialogActivity.submitPasswordReset(activity);
  }
}
