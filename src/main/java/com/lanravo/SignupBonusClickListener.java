/*
 * Hands a tap on the sign-up bonus view to TournamentInfoActivity.hideWelcomeModal for the
 * activity it was built with.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.TournamentInfoActivity;

/** A tap on the sign-up bonus closes the welcome. */
public final class SignupBonusClickListener implements View.OnClickListener {
  private final TournamentInfoActivity activity;

  public SignupBonusClickListener(TournamentInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    TournamentInfoActivity.hideWelcomeModal(activity);
  }
}
