/*
 * Handles the account request's answer. On success the "user" object is stored, shown by the
 * account screen, and the session is marked valid. On an error answer or a failed request the
 * screen's error handler runs; its last argument is true for a server answer and false for a
 * failure.
 */
package com.lanravo;

import com.lanravo.android.client.ui.MyAccountActivity;

/** The account screen's user: stored and shown. */
public final class AccountInfoCallback implements NetworkCallbacks.NetworkCallback {
  private final MyAccountActivity activity;

  public AccountInfoCallback(MyAccountActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(int requestId, NetworkResponse response) {
    if (!response.success) {
      activity.handleErrorResponse(response.code, response.message, true);
      return;
    }
    User user = new User(Analytics.getJSONObject(response.data, "user"));
    user.save(activity);
    MyAccountActivity.setAccountInfo(activity, user);
    activity.markSessionValid();
  }

  @Override
  public void onFailure(int errorCode, String errorMessage) {
    activity.handleErrorResponse(errorCode, errorMessage, false);
  }

  @Override
  public void onFinished(NetworkResponse response) {
  }
}
