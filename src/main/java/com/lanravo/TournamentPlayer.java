package com.lanravo;

import org.json.JSONObject;

/** A player in a tournament's waiting room. */
public final class TournamentPlayer {
  public final String displayName;

  public TournamentPlayer(JSONObject json) {
    displayName = Analytics.getString(json, "displayName", "");
  }

  @Override
  public String toString() {
    // The text of this player is just the name, which is empty when missing.
    return displayName;
  }
}
