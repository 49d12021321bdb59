package com.lanravo;

import com.lanravo.android.client.ui.views.CollapsedCreditCardEntry;

import com.lanravo.android.client.ui.DepositActivity;

/** The card entry's data: complete new card data enables the submit button. */
public final class CardEntryEventListener implements CollapsedCreditCardEntry.EntryEventListener {
  private final DepositActivity activity;

  public CardEntryEventListener(DepositActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onEntryComplete(boolean complete) {
    DepositActivity.setHasNewPaymentInfo(activity, complete);
    if (!DepositActivity.isUsingStoredPaymentInfo(activity)) {
      DepositActivity.enableSubmit(activity, complete);
    }
  }
}
