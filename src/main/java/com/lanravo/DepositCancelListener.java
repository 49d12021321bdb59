/*
 * When the deposit's progress dialog is cancelled, cancels the pending network request by its
 * stored id and re-enables the submit button, so the player can send the deposit again.
 */
package com.lanravo;

import android.content.DialogInterface;

import com.lanravo.android.client.ui.DepositActivity;

/** Cancelling the deposit's progress cancels its request. */
public final class DepositCancelListener implements DialogInterface.OnCancelListener {
  private final DepositActivity activity;

  public DepositCancelListener(DepositActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    activity.getNetworkTaskManager().cancelTask(DepositActivity.getPendingRequestId(activity));
    DepositActivity.getSubmitButton(activity).setEnabled(true);
  }
}
