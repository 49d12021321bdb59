/*
 * Starts the payout-details screen for a result, handing it the withdrawal taken from the forfeit
 * screen.
 */
package com.lanravo;

import android.content.Intent;
import android.view.View;

import com.lanravo.android.client.ui.Withdraw1bActivity;
import com.lanravo.android.client.ui.Withdraw2Activity;

/** Forfeits the bonus funds and goes on to the payout details. */
public final class ForfeitNextListener implements View.OnClickListener {
  private final Withdraw1bActivity activity;

  public ForfeitNextListener(Withdraw1bActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // 1911 is the request code, so a result that comes back from this screen carries it.
    activity.startActivityForResult(new Intent(activity, Withdraw2Activity.class)
        .putExtra("com.lanravo.intent.withdrawal", Withdraw1bActivity.getWithdrawal(activity)), 1911);
  }
}
