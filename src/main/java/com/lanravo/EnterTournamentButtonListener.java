package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.TournamentDetailsActivity;

/** Enters the tournament, or asks for funds when the balance is short. */
public final class EnterTournamentButtonListener implements View.OnClickListener {
  private final TournamentDetailsActivity activity;

  public EnterTournamentButtonListener(TournamentDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Tournament2 tournament = TournamentDetailsActivity.getTournament(activity);
    User user = activity.getUser2();
    if (user != null && (user.balance < tournament.cashFee || user.pointsBalance < tournament.pointsFee)) {
      activity.showFundsDialog();
    } else {
      activity.startConfirmJoin(tournament);
    }
  }
}
