package com.lanravo;

import android.view.View;

import android.widget.AdapterView;

import com.lanravo.android.client.ui.DepositActivity;

/** The chosen offer: its amount, bonus and the balance after it. */
public final class OfferSelectionListener implements AdapterView.OnItemSelectedListener {
  private final DepositActivity activity;

  public OfferSelectionListener(DepositActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    Prize offer = (Prize) parent.getItemAtPosition(position);
    DepositActivity.setSelectedOffer(activity, offer);
    DepositActivity.AmountHolder holder = DepositActivity.getAmountHolder(activity);
    holder.amountText.setText(MoneyFormatter.format(offer.amount));
    holder.bonusText.setText(MoneyFormatter.format(offer.bonus));
    holder.totalBalanceText.setText(MoneyFormatter.format(activity.getUser2().balance + offer.amount + offer.bonus));
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
}
