/*
 * Asks for a new verification email on a click by calling
 * VerificationRequiredActivity.sendVerificationEmail.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.VerificationRequiredActivity;

/** Asks for a new verification mail. */
public final class SendVerificationClickListener implements View.OnClickListener {
  private final VerificationRequiredActivity activity;

  public SendVerificationClickListener(VerificationRequiredActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Each click sends a new request; no repeat taps are blocked here.
    VerificationRequiredActivity.sendVerificationEmail(activity);
  }
}
