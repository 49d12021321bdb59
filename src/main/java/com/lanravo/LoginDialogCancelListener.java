/*
 * Cancel listener for the login dialog's progress. Cancelling drops the dialog's login request
 * through the network task manager.
 */
package com.lanravo;

import android.content.DialogInterface;

import com.lanravo.android.client.ui.LoginDialogActivity;

/** Cancelling the login dialog's progress cancels its request. */
public final class LoginDialogCancelListener implements DialogInterface.OnCancelListener {
  private final LoginDialogActivity activity;

  public LoginDialogCancelListener(LoginDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // The id is read when the cancel happens, so it always matches the request the dialog sent
    // last.
    activity.getNetworkTaskManager().cancelTask(LoginDialogActivity.getRequestId(activity));
  }
}
