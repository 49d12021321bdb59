/*
 * Reports the outcome of the verification-mail request on VerificationRequiredActivity, dismissing
 * the progress dialog first on every path. On success the server's message is shown in a long
 * toast. Error responses get true and failed requests get false in handleErrorResponse.
 */
package com.lanravo;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.lanravo.android.client.ui.VerificationRequiredActivity;

/** The verification mail's answer: the server's message, or the error. */
public final class VerificationEmailCallback implements NetworkCallbacks.NetworkCallback {
  private final VerificationRequiredActivity activity;
  private final ProgressDialog progress;

  public VerificationEmailCallback(VerificationRequiredActivity activity, ProgressDialog progress) {
    this.activity = activity;
    this.progress = progress;
  }

  @Override
  public void onResult(int requestId, NetworkResponse response) {
    progress.dismiss();
    if (response.success) {
      // The message is shown as it came, and the screen stays open.
      Toast.makeText(activity, response.message, Toast.LENGTH_LONG).show();
    } else {
      activity.handleErrorResponse(response.code, response.message, true);
    }
  }

  @Override
  public void onFailure(int errorCode, String errorMessage) {
    progress.dismiss();
    activity.handleErrorResponse(errorCode, errorMessage, false);
  }

  @Override
  public void onFinished(NetworkResponse response) {
  }
}
