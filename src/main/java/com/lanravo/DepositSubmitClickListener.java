/*
 * Starts a deposit when submit is tapped: the button is disabled and the request parameters are
 * built, then either the cash PIN screen or the deposit request itself follows.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.DepositActivity;

/** Deposits: with the stored card, the PIN first when the player asks for it. */
public final class DepositSubmitClickListener implements View.OnClickListener {
  private final DepositActivity activity;

  public DepositSubmitClickListener(DepositActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // The button stays disabled until a response, failure or cancel re-enables it, which blocks a
    // second submit while one is in flight.
    view.setEnabled(false);
    DepositActivity.buildRequestParams(activity);
    // The PIN is asked for only with a stored card, and the per-user preference defaults to true,
    // so a player who never changed it is prompted.
    if (DepositActivity.isUseStoredPaymentInfo(activity)
        && PreferenceStore.getInstance(activity).getBoolean(activity.getCurrentUser(), "PIN_REQ_STORED_DEPOSIT", true)) {
      DepositActivity.launchCashPin(activity);
    } else {
      activity.submitDeposit();
    }
  }
}
