/*
 * When the username update's dialog is cancelled, this cancels the network task whose id
 * UpdateUsernameActivity holds as pending.
 */
package com.lanravo;

import android.content.DialogInterface;

import com.lanravo.android.client.ui.UpdateUsernameActivity;

/** Cancelling the username update cancels its request and allows another try. */
public final class UpdateCancelListener implements DialogInterface.OnCancelListener {
  private final UpdateUsernameActivity activity;

  public UpdateCancelListener(UpdateUsernameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    activity.getNetworkTaskManager().cancelTask(UpdateUsernameActivity.getPendingRequestId(activity));
    // Re-enabling the button lets the user send the update again.
    activity.updateButton.setEnabled(true);
  }
}
