/*
 * Removing a PIN first opens LoginDialogActivity in CONFIRM_LOGIN mode. The user's answer returns
 * to CashPinActivity under request code 703.
 */
package com.lanravo;

import android.view.View;
import android.content.Intent;
import com.lanravo.android.client.ui.LoginDialogActivity;

import com.lanravo.android.client.ui.CashPinActivity;

/** Removing the PIN asks for the password first (request 703). */
public final class RemovePinSubmitListener implements View.OnClickListener {
  private final CashPinActivity activity;

  public RemovePinSubmitListener(CashPinActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Nothing is removed here; the removal can only follow from the result the activity handles
    // for 703.
    activity.startActivityForResult(new Intent(activity, LoginDialogActivity.class).putExtra("loginDialogType", "CONFIRM_LOGIN"), 703);
  }
}
