/*
 * Handles the tournament-status response for TournamentResultsActivity. On success the tournament
 * object is parsed into a TournamentInfo that is stored on the activity, and its prompt flags are
 * read from the same JSON. The activity's player list is then replaced with the tournament's
 * players before any pending prompt is shown. Error responses get true and failed requests get
 * false in handleErrorResponse.
 */
package com.lanravo;

import com.lanravo.android.client.ui.TournamentResultsActivity;

import org.json.JSONObject;

import java.util.List;

/** The results screen's tournament, its players and the prompts that follow it. */
public final class StatusLoadListener implements NetworkCallbacks.NetworkCallback {
  private final TournamentResultsActivity activity;

  public StatusLoadListener(TournamentResultsActivity activity) {
    this.activity = activity;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onResult(int requestId, NetworkResponse response) {
    if (!response.success) {
      activity.handleErrorResponse(response.code, response.message, true);
      return;
    }
    JSONObject json = Analytics.getJSONObject(response.data, "tournament");
    TournamentInfo tournament = TournamentResultsActivity.setTournament(activity, new TournamentInfo(json));
    activity.parsePromptFlags(json);
    List<PlayerResult> players = TournamentResultsActivity.getPlayers(activity);
    // The activity's own list is cleared and refilled in place rather than replaced, so anything
    // holding that list sees the new players.
    players.clear();
    players.addAll(tournament.players);
    activity.markSessionValid();
    // This runs last, after the tournament, players and session are updated.
    activity.showPendingPrompt();
  }

  @Override
  public void onFailure(int errorCode, String errorMessage) {
    activity.handleErrorResponse(errorCode, errorMessage, false);
  }

  @Override
  public void onFinished(NetworkResponse response) {
  }
}
