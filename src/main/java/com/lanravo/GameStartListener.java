/*
 * When the receiver delivers the start event, relaunches the waiting-room activity with the
 * tournament, a startGame flag and the start time.
 */
package com.lanravo;

import android.content.Intent;

import com.lanravo.android.client.io.LanravoReceiver;
import com.lanravo.android.client.ui.TournamentStatusSyncActivity;

/** The waiting room's tournament starts: the room starts the game, with the time it started. */
public final class GameStartListener implements LanravoReceiver.Listener {
  private final TournamentStatusSyncActivity activity;

  public GameStartListener(TournamentStatusSyncActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onEvent(Intent event) {
    // FLAG_ACTIVITY_SINGLE_TOP lets a waiting room that is already on top receive the intent
    // through onNewIntent, instead of a second copy being created.
    activity.startActivity(new Intent(activity, TournamentStatusSyncActivity.class)
        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        .putExtra("tournament", TournamentStatusSyncActivity.getTournament(activity))
        .putExtra("startGame", true)
        .putExtra("startGameTime", event.getLongExtra("startGameTime", System.currentTimeMillis())));
  }
}
