/*
 * Receives completeness changes from the collapsed card entry and stores whether the new card is
 * complete. It then enables the submit state, or it disables the submit button when the card is
 * incomplete.
 */
package com.lanravo;

import com.lanravo.android.client.ui.DepositActivity;
import com.lanravo.android.client.ui.views.CollapsedCreditCardEntry;

/** A card entered in full allows the deposit. */
public final class CardEntryEventListener implements CollapsedCreditCardEntry.EntryEventListener {
  private final DepositActivity activity;

  public CardEntryEventListener(DepositActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onEntryChanged(boolean complete) {
    DepositActivity.setHasNewPaymentInfo(activity, complete);
    if (complete) {
      // A complete card goes through enableSubmitState, while an incomplete one disables the
      // button directly.
      DepositActivity.enableSubmitState(activity);
    } else {
      DepositActivity.getSubmitButton(activity).setEnabled(false);
    }
  }
}
