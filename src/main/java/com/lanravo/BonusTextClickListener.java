package com.lanravo;

import android.app.AlertDialog;
import android.view.View;

import com.lanravo.android.client.ui.DepositActivity;

/** Tells what the chosen offer's bonus is. */
public final class BonusTextClickListener implements View.OnClickListener {
  private final DepositActivity activity;

  public BonusTextClickListener(DepositActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Prize offer = DepositActivity.getSelectedOffer(activity);
    if (offer != null) {
      new AlertDialog.Builder(activity).setTitle("Bonus")
          .setMessage("Deposit " + MoneyFormatter.format(offer.amount) + " and get a bonus of " + MoneyFormatter.format(offer.bonus) + ".")
          .setPositiveButton(android.R.string.ok, null).show();
    }
  }
}
