/*
 * On a click, finishes ContactCustomerServiceActivity, which closes the contact form without
 * sending it.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.ContactCustomerServiceActivity;

/** Closes the contact form. */
public final class ContactCancelClickListener implements View.OnClickListener {
  private final ContactCustomerServiceActivity activity;

  public ContactCancelClickListener(ContactCustomerServiceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.finish();
  }
}
