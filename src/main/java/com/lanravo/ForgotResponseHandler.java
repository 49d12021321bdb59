/*
 * Handles the answer to the reset request. Both paths first dismiss the progress dialog. A success
 * shows the server's message as a long toast and closes the dialog.
 */
package com.lanravo;

import android.widget.Toast;

import com.lanravo.android.client.ui.ForgotPasswordDialogActivity;

/** The reset's answer: the server's message, and the dialog closes; or the error. */
public final class ForgotResponseHandler implements NetworkCallbacks.NetworkCallback {
  private final ForgotPasswordDialogActivity activity;

  public ForgotResponseHandler(ForgotPasswordDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(int requestId, NetworkResponse response) {
    ForgotPasswordDialogActivity.getProgressDialog(activity).dismiss();
    if (response.success) {
      Toast.makeText(activity, response.message, Toast.LENGTH_LONG).show();
      activity.finish();
    } else {
      // A server error is passed on with true, and a transport failure below with false; both
      // leave the dialog open for another try.
      activity.handleErrorResponse(response.code, response.message, true);
    }
  }

  @Override
  public void onFailure(int errorCode, String errorMessage) {
    ForgotPasswordDialogActivity.getProgressDialog(activity).dismiss();
    activity.handleErrorResponse(errorCode, errorMessage, false);
  }

  @Override
  public void onFinished(NetworkResponse response) {
  }
}
