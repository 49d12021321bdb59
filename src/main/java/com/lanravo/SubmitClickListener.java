/*
 * Forwards a tap to ContactCustomerServiceActivity.submitForm for the activity it was built with,
 * and keeps no state of its own.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.ContactCustomerServiceActivity;

/** Sends the contact form. */
public final class SubmitClickListener implements View.OnClickListener {
  private final ContactCustomerServiceActivity activity;

  public SubmitClickListener(ContactCustomerServiceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    ContactCustomerServiceActivity.submitForm(activity);
  }
}
