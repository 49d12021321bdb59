/*
 * Turns the history response into the game list and average score. Each entry becomes a Tournament
 * and its score metric is summed; the screen then builds its sections, stores the average and
 * marks itself loaded.
 */
package com.lanravo;

import com.lanravo.android.client.ui.GameHistoryActivity;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** The player's game history: its games by section, and the average score. */
public final class HistoryResponseHandler implements NetworkCallbacks.NetworkCallback {
  private final GameHistoryActivity activity;

  public HistoryResponseHandler(GameHistoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(int requestId, NetworkResponse response) {
    if (!response.success) {
      activity.handleErrorResponse(response.code, response.message, true);
      return;
    }
    List<Tournament> games = new ArrayList<Tournament>();
    double total = 0;
    JSONArray array = Analytics.getArray(response.data, "history");
    // A missing history array leaves the list empty.
    for (int i = 0; array != null && i < array.length(); i++) {
      Tournament game = new Tournament(array.optJSONObject(i));
      games.add(game);
      try {
        // A score that is absent or not numeric fails to parse and adds 0, but the game still
        // counts in the divisor: scores 10, none and 20 average 10.
        total += Double.parseDouble(String.valueOf(game.gameMetrics.get("score")));
      } catch (NumberFormatException noScore) {
        // a game without a score counts as 0
      }
    }
    GameHistoryActivity.buildSectionsFor(activity, games);
    // The empty check avoids dividing by zero, giving an average of 0 when there are no games.
    GameHistoryActivity.setAverageScore(activity, games.isEmpty() ? 0 : total / games.size());
    GameHistoryActivity.markLoaded(activity, true);
    activity.markSessionValid();
  }

  @Override
  public void onFailure(int errorCode, String errorMessage) {
    activity.handleErrorResponse(errorCode, errorMessage, false);
  }

  @Override
  public void onFinished(NetworkResponse response) {
  }
}
