/*
 * Handles the answer to the account update from the details screen, dismissing the progress dialog
 * first in every outcome. On success it stores the returned user, shows the server's message and
 * closes the screen. An error answer or a failed request shows the error dialog and keeps the form
 * open.
 */
package com.lanravo;

import android.widget.Toast;

import com.lanravo.android.client.ui.MyAccountDetailsActivity;

/** The account update's answer: the updated user is stored and the form closes; or the error. */
public final class AccountUpdateCallback implements NetworkCallbacks.NetworkCallback {
  private final MyAccountDetailsActivity activity;

  public AccountUpdateCallback(MyAccountDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(int requestId, NetworkResponse response) {
    MyAccountDetailsActivity.getProgressDialog(activity).dismiss();
    if (!response.success) {
      activity.showErrorDialog(response.code, response.message);
      return;
    }
    new User(Analytics.getJSONObject(response.data, "user")).save(activity);
    Toast.makeText(activity, response.message, Toast.LENGTH_SHORT).show();
    activity.finish();
  }

  @Override
  public void onFailure(int errorCode, String errorMessage) {
    MyAccountDetailsActivity.getProgressDialog(activity).dismiss();
    activity.showErrorDialog(errorCode, errorMessage);
  }

  @Override
  public void onFinished(NetworkResponse response) {
  }
}
