/*
 * Answers yes to "set a PIN?" by replacing the current step with the SET_PIN form, rather than
 * adding it on top.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.CashPinActivity;

/** "Set a PIN?" yes: the PIN form. */
public final class SetPinQConfirmListener implements View.OnClickListener {
  private final CashPinActivity activity;

  public SetPinQConfirmListener(CashPinActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    CashPinActivity.replaceStep(activity, CashPinActivity.PinMode.SET_PIN);
  }
}
