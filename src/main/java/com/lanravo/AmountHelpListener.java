package com.lanravo;

import android.app.AlertDialog;
import android.view.View;

import com.lanravo.android.client.ui.Withdraw1Activity;

/** What the amount is. */
public final class AmountHelpListener implements View.OnClickListener {
  private final Withdraw1Activity activity;

  public AmountHelpListener(Withdraw1Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    new AlertDialog.Builder(activity).setTitle("Amount")
        .setMessage("The amount to take out of your available funds. The fee, if there is one, comes out of it.")
        .setPositiveButton(android.R.string.ok, null).show();
  }
}
