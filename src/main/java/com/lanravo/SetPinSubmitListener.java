/*
 * Forwards a tap on the view it is attached to into CashPinActivity.submitNewPin for the activity
 * it was built with, and keeps no state of its own.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.CashPinActivity;

/** Sends the new PIN. */
public final class SetPinSubmitListener implements View.OnClickListener {
  private final CashPinActivity activity;

  public SetPinSubmitListener(CashPinActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    CashPinActivity.submitNewPin(activity);
  }
}
