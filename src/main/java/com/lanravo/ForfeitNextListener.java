package com.lanravo;

import android.content.Intent;
import android.view.View;

import com.lanravo.android.client.ui.Withdraw1bActivity;
import com.lanravo.android.client.ui.Withdraw2Activity;

/** Forfeits the bonus: on to the payout details (request 1911). */
public final class ForfeitNextListener implements View.OnClickListener {
  private final Withdraw1bActivity activity;

  public ForfeitNextListener(Withdraw1bActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(activity, Withdraw2Activity.class);
    intent.putExtra("com.lanravo.intent.withdrawal", Withdraw1bActivity.getWithdrawal(activity));
    activity.startActivityForResult(intent, 1911);
  }
}
