/*
 * Turns the lobby's tournaments response into TournamentInfo objects added to the caller's list.
 * It stores three values from the response in the resolver's extras and reports through two
 * Handler.Callback objects. A Message carries the outcome. On success, what is the request id and
 * obj is the list. On an error response or a failed request, what is the error code and obj is the
 * message text.
 */
package com.lanravo;

import android.os.Handler;
import android.os.Message;

import com.lanravo.android.client.ui.TournamentInfoActivity;

import org.json.JSONArray;

import java.util.List;

/**
 * The lobby's tournaments: parsed into the list, with the player's wins and games played and
 * whether cash play is on (the shared extras); the handlers get the list or the error.
 */
public final class TournamentInfoCallback implements NetworkCallbacks.NetworkCallback {
  private final List<TournamentInfo> tournaments;
  private final ResourceResolver resolver;
  private final Handler.Callback success;
  private final Handler.Callback error;

  public TournamentInfoCallback(TournamentInfoActivity activity, List<TournamentInfo> tournaments, ResourceResolver resolver,
      Handler.Callback success, Handler.Callback error) {
    this.tournaments = tournaments;
    this.resolver = resolver;
    this.success = success;
    this.error = error;
  }

  @Override
  public void onResult(int requestId, NetworkResponse response) {
    // The Message is built here and passed straight to handleMessage, not sent through a Handler,
    // so the callbacks run on the thread that delivers this result.
    Message message = new Message();
    if (!response.success) {
      message.what = response.code;
      message.obj = response.message;
      error.handleMessage(message);
      return;
    }
    JSONArray array = Analytics.getArray(response.data, "tournaments");
    // Entries are added without clearing the list, so anything already in the caller's list stays
    // ahead of them.
    for (int i = 0; array != null && i < array.length(); i++) {
      tournaments.add(new TournamentInfo(array.optJSONObject(i)));
    }
    // These extras are written before success is called, so its handler can read them.
    resolver.getExtras().put("CASH_ENABLED", Analytics.getBoolean(response.data, "cashEnabled", false));
    // optLong gives 0 for a missing count, so profileWins and profilePlayed are set on every
    // successful response.
    resolver.getExtras().put("profileWins", response.data.optLong("wins"));
    resolver.getExtras().put("profilePlayed", response.data.optLong("played"));
    message.what = requestId;
    message.obj = tournaments;
    success.handleMessage(message);
  }

  @Override
  public void onFailure(int errorCode, String errorMessage) {
    Message message = new Message();
    message.what = errorCode;
    message.obj = errorMessage;
    error.handleMessage(message);
  }

  @Override
  public void onFinished(NetworkResponse response) {
  }
}
