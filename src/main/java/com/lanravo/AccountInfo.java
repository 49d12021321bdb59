package com.lanravo;

import org.json.JSONObject;

/** The card the server keeps for the player's deposits. */
public final class AccountInfo {
  public final String lastFourDigits;

  public AccountInfo(JSONObject json) {
    // A missing or JSON-null value gives "", never null.
    lastFourDigits = Analytics.getString(json, "lastFourDigits", "");
  }
}
