/*
 * Accepts the deposit offer prompt. It tracks the accepted event, opens DepositActivity, and then
 * finishes the prompt.
 */
package com.lanravo;

import android.content.Intent;
import android.view.View;

import com.lanravo.android.client.ui.DepositActivity;
import com.lanravo.android.client.ui.DepositOfferPromptActivity;

/** The deposit offer accepted: the deposit screen. */
public final class PromptConfirmListener implements View.OnClickListener {
  private final DepositOfferPromptActivity activity;

  public PromptConfirmListener(DepositOfferPromptActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Analytics.trackEvent(activity.getLanravoResources(), activity, "Deposit Offer Prompt Accepted", null);
    // The deposit screen starts before the prompt finishes. The user lands on it, and going back
    // from it skips the finished prompt.
    activity.startActivity(new Intent(activity, DepositActivity.class));
    activity.finish();
  }
}
