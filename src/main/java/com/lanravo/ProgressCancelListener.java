/*
 * When the contact form's progress dialog is cancelled, the network task manager cancels the
 * request whose id ContactCustomerServiceActivity holds.
 */
package com.lanravo;

import android.content.DialogInterface;

import com.lanravo.android.client.ui.ContactCustomerServiceActivity;

/** Cancelling the contact form's progress cancels its request. */
public final class ProgressCancelListener implements DialogInterface.OnCancelListener {
  private final ContactCustomerServiceActivity activity;

  public ProgressCancelListener(ContactCustomerServiceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // The id is read when the cancel happens, so it must already belong to the request shown by
    // the progress dialog.
    activity.getNetworkTaskManager().cancelTask(ContactCustomerServiceActivity.getRequestId(activity));
  }
}
