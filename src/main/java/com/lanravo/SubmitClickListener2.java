package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.DepositActivity;

/** Submits the deposit of the chosen offer; the stored card may ask for the PIN first. */
public final class SubmitClickListener2 implements View.OnClickListener {
  private final DepositActivity activity;

  public SubmitClickListener2(DepositActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    if (DepositActivity.getSelectedOffer(activity) == null) {
      return;
    }
    DepositActivity.buildRequest(activity);
    if (DepositActivity.isUsingStoredPaymentInfo(activity)
        && PreferenceStore.getInstance(activity).getBoolean(activity.getUser2(), "PIN_REQ_STORED_DEPOSIT", true)) {
      view.setEnabled(false);
      DepositActivity.launchCashPin(activity);
    } else {
      activity.clearContentAdapters();
    }
  }
}
