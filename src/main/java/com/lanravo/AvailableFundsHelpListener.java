package com.lanravo;

import android.app.AlertDialog;
import android.view.View;

import com.lanravo.android.client.ui.Withdraw1Activity;

/** What the available funds are. */
public final class AvailableFundsHelpListener implements View.OnClickListener {
  private final Withdraw1Activity activity;

  public AvailableFundsHelpListener(Withdraw1Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    new AlertDialog.Builder(activity).setTitle("Available funds")
        .setMessage("Your balance less the cash held by tournaments you entered and less your bonus funds.")
        .setPositiveButton(android.R.string.ok, null).show();
  }
}
