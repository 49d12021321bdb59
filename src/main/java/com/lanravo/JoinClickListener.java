/*
 * Join-button handler for the waiting room. It disables the button, reads the current tournament
 * from the cached object store and posts a StartGameTask for it to the SDK's event dispatcher.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.TournamentStatusSyncActivity;

/** The waiting room's join button starts the game of the tournament joined. */
public final class JoinClickListener implements View.OnClickListener {
  private final TournamentStatusSyncActivity activity;

  public JoinClickListener(TournamentStatusSyncActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // The button is disabled before the task is posted, so a second tap cannot post another start
    // task for the same tournament.
    TournamentStatusSyncActivity.getJoinButton(activity).setEnabled(false);
    CurrentTournament current = (CurrentTournament) Analytics.loadCachedObject(activity, "CURRENT_TOURNAMENT");
    activity.getLanravoResources().getEventDispatcher().post(new StartGameTask(activity.getLanravoResources(),
        activity.getNetworkTaskManager(), activity, current));
  }
}
