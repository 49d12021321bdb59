package com.lanravo;

import org.json.JSONObject;

/** The card the server keeps for the user's deposits. */
public final class AccountInfo {
  public String lastFourDigits;

  public AccountInfo(JSONObject json) {
    lastFourDigits = Analytics.getString(json, "lastFourDigits", "");
  }
}
