package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.Withdraw2Activity;

/** The payout details' next: on to the summary. */
public final class WithdrawDetailsListener implements View.OnClickListener {
  private final Withdraw2Activity activity;

  public WithdrawDetailsListener(Withdraw2Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Withdraw2Activity.submitDetails(activity);
  }
}
