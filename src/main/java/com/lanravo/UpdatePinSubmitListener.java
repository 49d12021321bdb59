/*
 * Forwards a tap to CashPinActivity.submitPinWithOld for the activity it was built with.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.CashPinActivity;

/** Sends the new PIN with the old one. */
public final class UpdatePinSubmitListener implements View.OnClickListener {
  private final CashPinActivity activity;

  public UpdatePinSubmitListener(CashPinActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    CashPinActivity.submitPinWithOld(activity);
  }
}
