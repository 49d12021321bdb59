/*
 * Handles a LanravoReceiver event for a newly joined player. It builds a TournamentPlayer from a
 * JSON object that holds only the event's displayName, adds that player to the waiting room's
 * list, and asks the activity to redraw the list.
 */
package com.lanravo;

import android.content.Intent;

import com.lanravo.android.client.io.LanravoReceiver;
import com.lanravo.android.client.ui.TournamentStatusSyncActivity;

import org.json.JSONObject;

/** A player joined the waiting room's tournament: the list shows them. */
public final class PlayerJoinedListener implements LanravoReceiver.Listener {
  private final TournamentStatusSyncActivity activity;

  public PlayerJoinedListener(TournamentStatusSyncActivity activity) {
    this.activity = activity;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onEvent(Intent event) {
    try {
      TournamentStatusSyncActivity.getPlayers(activity).add(new TournamentPlayer(
          new JSONObject().put("displayName", event.getStringExtra("displayName"))));
    } catch (org.json.JSONException e) {
      // JSONObject.put throws only for a null key or a non-finite number, so the checked exception
      // is rethrown unchecked.
      throw new IllegalStateException(e);
    }
    // The redraw comes after the add, so the new row appears.
    TournamentStatusSyncActivity.updatePlayerList(activity);
  }
}
