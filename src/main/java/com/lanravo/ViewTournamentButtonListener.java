/*
 * Finishes TournamentDetailsActivity on a tap, which returns to whatever screen lies below it.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.TournamentDetailsActivity;

/** Back from a tournament's details to the lobby. */
public final class ViewTournamentButtonListener implements View.OnClickListener {
  private final TournamentDetailsActivity activity;

  public ViewTournamentButtonListener(TournamentDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.finish();
  }
}
