/*
 * Handles the server's answer to removing the PIN. On success it clears the current user's pin,
 * saves the user and finishes CashPinActivity. A response without success, or a network failure,
 * shows an error dialog and leaves the dialog open.
 */
package com.lanravo;

import com.lanravo.android.client.ui.CashPinActivity;

/** The PIN was removed: the user has none, and the dialog closes. */
public final class RemovePinCallback implements NetworkCallbacks.NetworkCallback {
  private final CashPinActivity activity;

  public RemovePinCallback(CashPinActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(int requestId, NetworkResponse response) {
    if (!response.success) {
      // The server's code and message go to the dialog, and the local PIN stays as it was.
      activity.showErrorDialog(response.code, response.message);
      return;
    }
    User user = activity.getCurrentUser();
    // The PIN is cleared in memory and then saved, so later checks that read the saved user find
    // no PIN.
    user.pin = null;
    user.save(activity);
    activity.finish();
  }

  @Override
  public void onFailure(int errorCode, String errorMessage) {
    activity.showErrorDialog(errorCode, errorMessage);
  }

  @Override
  public void onFinished(NetworkResponse response) {
  }
}
