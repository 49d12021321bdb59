/*
 * Handles the answer to a submitted deposit. Whatever the outcome, it first dismisses the progress
 * dialog and re-enables the submit button that the click disabled. A successful response then
 * saves the returned user and shows the amount, bonus and bonus points. A failed response goes to
 * the screen's deposit-specific error handling, and a transport failure goes to the generic
 * handler.
 */
package com.lanravo;

import android.app.ProgressDialog;

import com.lanravo.android.client.ui.DepositActivity;

/** The deposit's answer: the new balance is stored and the success shown; or what went wrong. */
public final class DepositResponseCallback implements NetworkCallbacks.NetworkCallback {
  private final DepositActivity activity;
  private final ProgressDialog progress;

  public DepositResponseCallback(DepositActivity activity, ProgressDialog progress) {
    this.activity = activity;
    this.progress = progress;
  }

  @Override
  public void onResult(int requestId, NetworkResponse response) {
    progress.dismiss();
    DepositActivity.getSubmitButton(activity).setEnabled(true);
    if (!response.success) {
      DepositActivity.handleDepositError(activity, response);
      return;
    }
    // The user object in the response replaces the stored user, so the new balance is saved before
    // the success is shown.
    new User(Analytics.getJSONObject(response.data, "user")).save(activity);
    // A missing amount or bonus reads as 0.0, and missing bonusPoints as 0.
    DepositActivity.showDepositSuccess(activity, Analytics.getDouble(response.data, "amount", 0d),
        Analytics.getDouble(response.data, "bonus", 0d), Analytics.getInt(response.data, "bonusPoints", 0));
  }

  @Override
  public void onFailure(int errorCode, String errorMessage) {
    progress.dismiss();
    DepositActivity.getSubmitButton(activity).setEnabled(true);
    activity.handleErrorResponse(errorCode, errorMessage, false);
  }

  @Override
  public void onFinished(NetworkResponse response) {
  }
}
