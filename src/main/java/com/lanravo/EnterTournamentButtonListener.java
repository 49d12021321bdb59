/*
 * Checks the current user's cash and points balances against the tournament's fees before
 * entering. The cash check comes first, so a player who is short of both sees the funds dialog.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.LanravoDialogActivity;
import com.lanravo.android.client.ui.TournamentDetailsActivity;

/** Enters the tournament, or asks for funds when the balance is short. */
public final class EnterTournamentButtonListener implements View.OnClickListener {
  private final TournamentDetailsActivity activity;

  public EnterTournamentButtonListener(TournamentDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    TournamentInfo tournament = TournamentDetailsActivity.getTournament(activity);
    User user = activity.getCurrentUser();
    // With no current user, both checks are skipped and the join confirmation starts.
    if (user != null && user.balance < tournament.cashFee) {
      activity.showFundsDialog();
    } else if (user != null && user.pointsBalance < tournament.pointsFee) {
      // A points shortfall shows a simple message instead of the funds dialog.
      LanravoDialogActivity.showSimpleMessage(activity, "lanravo_dialog_funds_title", "lanravo_dialog_fundz_message", new String[0]);
    } else {
      activity.startConfirmJoin(tournament);
    }
  }
}
