/*
 * Handles a pick in the deposit screen's offer list. It stores the chosen Prize on the
 * DepositActivity, then writes the offer's amount, its bonus and the expected balance after the
 * deposit into the activity's AmountHolder text views.
 */
package com.lanravo;

import android.view.View;
import android.widget.AdapterView;

import com.lanravo.android.client.ui.DepositActivity;

/** The offer chosen: its amount, its bonus and the balance after the deposit. */
public final class OfferSelectionListener implements AdapterView.OnItemSelectedListener {
  private final DepositActivity activity;

  public OfferSelectionListener(DepositActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // The item at the picked position must be a Prize, or the cast fails.
    Prize offer = DepositActivity.setSelectedOffer(activity, (Prize) parent.getItemAtPosition(position));
    DepositActivity.AmountHolder holder = DepositActivity.getAmountHolder(activity);
    holder.amountText.setText(MoneyFormatter.format(offer.amount));
    holder.bonusText.setText(MoneyFormatter.format(offer.bonus));
    // With no current user the balance counts as 0. For example, balance 10, amount 20 and bonus 5
    // show a total of 35, while the same offer with no user shows 25.
    double balance = activity.getCurrentUser() == null ? 0 : activity.getCurrentUser().balance;
    holder.totalBalanceText.setText(MoneyFormatter.format(balance + offer.amount + offer.bonus));
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
}
