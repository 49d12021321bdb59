package com.lanravo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanravo.android.client.ui.TournamentResultsActivity;

/** The results of the tournament on screen came: the screen reloads them, with no notification. */
public final class ResultsReceiver extends BroadcastReceiver {
  private final TournamentResultsActivity activity;

  public ResultsReceiver(TournamentResultsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // The ids are compared as strings, since the extra is a string. A missing extra never matches.
    if (String.valueOf(TournamentResultsActivity.getTournamentId(activity)).equals(intent.getStringExtra("tournamentId"))) {
      setResultCode(0);
      // Aborting takes effect only on an ordered broadcast, where it stops later receivers from
      // getting it.
      abortBroadcast();
      activity.onSessionInvalid();
    }
  }
}
