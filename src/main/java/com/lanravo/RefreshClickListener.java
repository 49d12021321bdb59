/*
 * Reloads the waiting room's tournament status on a click through TournamentStatusSyncActivity.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.TournamentStatusSyncActivity;

/** Reloads the waiting room's status. */
public final class RefreshClickListener implements View.OnClickListener {
  private final TournamentStatusSyncActivity activity;

  public RefreshClickListener(TournamentStatusSyncActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // The listener keeps no state; each click asks for a fresh reload.
    TournamentStatusSyncActivity.refreshStatus(activity);
  }
}
