/*
 * Handles the contact form's network result. Each path first dismisses the progress dialog, then
 * shows the success dialog or an error dialog with a code and message.
 */
package com.lanravo;

import android.app.ProgressDialog;

import com.lanravo.android.client.ui.ContactCustomerServiceActivity;

/** The contact form's answer: the success dialog, which closes the form; or the error. */
public final class ContactSubmitCallback implements NetworkCallbacks.NetworkCallback {
  private final ContactCustomerServiceActivity activity;
  private final ProgressDialog progress;

  public ContactSubmitCallback(ContactCustomerServiceActivity activity, ProgressDialog progress) {
    this.activity = activity;
    this.progress = progress;
  }

  @Override
  public void onResult(int requestId, NetworkResponse response) {
    // The progress dialog is dismissed before any result dialog, so it does not stay over it.
    progress.dismiss();
    if (response.success) {
      ContactCustomerServiceActivity.showSuccessDialog(activity);
    } else {
      // A reply that arrived but has success false shows the response's own code and message.
      activity.showErrorDialog(response.code, response.message);
    }
  }

  @Override
  public void onFailure(int errorCode, String errorMessage) {
    progress.dismiss();
    // A request that failed without a reply shows the failure's code and message.
    activity.showErrorDialog(errorCode, errorMessage);
  }

  @Override
  public void onFinished(NetworkResponse response) {
  }
}
