/*
 * When the reset's progress dialog is cancelled, cancels the reset request using the id the dialog
 * activity kept for it.
 */
package com.lanravo;

import android.content.DialogInterface;

import com.lanravo.android.client.ui.ForgotPasswordDialogActivity;

/** Cancelling the reset's progress cancels its request. */
public final class ForgotCancelListener implements DialogInterface.OnCancelListener {
  private final ForgotPasswordDialogActivity activity;

  public ForgotCancelListener(ForgotPasswordDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // Only the request is cancelled; the dialog screen stays open, so the player can send again.
    activity.getNetworkTaskManager().cancelTask(ForgotPasswordDialogActivity.getRequestId(activity));
  }
}
