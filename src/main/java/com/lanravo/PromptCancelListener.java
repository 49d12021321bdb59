/*
 * Declines the deposit offer prompt. It tracks the declined event, then finishes
 * DepositOfferPromptActivity without opening any other screen.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.DepositOfferPromptActivity;

/** The deposit offer declined. */
public final class PromptCancelListener implements View.OnClickListener {
  private final DepositOfferPromptActivity activity;

  public PromptCancelListener(DepositOfferPromptActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Analytics.trackEvent(activity.getLanravoResources(), activity, "Deposit Offer Prompt Declined", null);
    // No result is set, so the opener sees only that the prompt closed.
    activity.finish();
  }
}
