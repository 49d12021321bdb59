/*
 * On a tap, closes the password reset dialog without sending a request or setting a result.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.ForgotPasswordDialogActivity;

/** Closes the password reset dialog. */
public final class ForgotCancelClickListener implements View.OnClickListener {
  private final ForgotPasswordDialogActivity activity;

  public ForgotCancelClickListener(ForgotPasswordDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.finish();
  }
}
