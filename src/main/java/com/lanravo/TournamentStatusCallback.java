/*
 * Handles the tournament-status response for TournamentStatusSyncActivity. The tournament object
 * is read once and used twice. It is parsed into a TournamentInfo stored on the activity, and its
 * players array replaces the activity's TournamentPlayer list before the on-screen list is
 * updated. Error responses get true and failed requests get false in handleErrorResponse.
 */
package com.lanravo;

import com.lanravo.android.client.ui.TournamentStatusSyncActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/** The waiting room's tournament status: the tournament and its players. */
public final class TournamentStatusCallback implements NetworkCallbacks.NetworkCallback {
  private final TournamentStatusSyncActivity activity;

  public TournamentStatusCallback(TournamentStatusSyncActivity activity) {
    this.activity = activity;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onResult(int requestId, NetworkResponse response) {
    if (!response.success) {
      activity.handleErrorResponse(response.code, response.message, true);
      return;
    }
    JSONObject tournament = Analytics.getJSONObject(response.data, "tournament");
    TournamentStatusSyncActivity.setTournament(activity, new TournamentInfo(tournament));
    List<TournamentPlayer> players = TournamentStatusSyncActivity.getPlayers(activity);
    // Clearing in place means a missing players array leaves the list empty instead of showing the
    // previous players.
    players.clear();
    JSONArray array = Analytics.getArray(tournament, "players");
    for (int i = 0; array != null && i < array.length(); i++) {
      players.add(new TournamentPlayer(array.optJSONObject(i)));
    }
    // This is called after the list is rebuilt, so the view shows the new players.
    TournamentStatusSyncActivity.updatePlayerList(activity);
  }

  @Override
  public void onFailure(int errorCode, String errorMessage) {
    activity.handleErrorResponse(errorCode, errorMessage, false);
  }

  @Override
  public void onFinished(NetworkResponse response) {
  }
}
