/*
 * Handles the server's answer to setting a PIN. On success it copies the new-PIN field onto the
 * current user and saves the user. After a change of an existing PIN it goes back one step; for a
 * first PIN it finishes the dialog. A response without success, or a network failure, shows an
 * error dialog.
 */
package com.lanravo;

import com.lanravo.android.client.ui.CashPinActivity;

/** The new PIN was kept: it goes on the user, and the dialog closes (or goes back, after an update). */
public final class SetPinCallback implements NetworkCallbacks.NetworkCallback {
  private final CashPinActivity activity;
  /**
   * True when the PIN is changed from an old one, which decides between going back and finishing.
   */
  private final boolean withOldPin;

  public SetPinCallback(CashPinActivity activity, boolean withOldPin) {
    this.activity = activity;
    this.withOldPin = withOldPin;
  }

  @Override
  public void onResult(int requestId, NetworkResponse response) {
    // The PIN field is only read after success, so a failed request leaves the user's PIN as it
    // was.
    if (!response.success) {
      activity.showErrorDialog(response.code, response.message);
      return;
    }
    User user = activity.getCurrentUser();
    // The new PIN is read from the field when the answer arrives, so the field must still hold the
    // value that was sent.
    user.pin = CashPinActivity.getNewPinField(activity).getText().toString();
    user.save(activity);
    if (withOldPin) {
      CashPinActivity.goBackOf(activity);
    } else {
      activity.finish();
    }
  }

  @Override
  public void onFailure(int errorCode, String errorMessage) {
    activity.showErrorDialog(errorCode, errorMessage);
  }

  @Override
  public void onFinished(NetworkResponse response) {
  }
}
