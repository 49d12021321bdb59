package com.lanravo;

import org.json.JSONObject;

/** A taunt of the server's list: its text, its price in Z and whether the account owns it. */
public final class Taunt {
  public int tauntId;
  public String text;
  public int price;
  public boolean owned;

  public Taunt(JSONObject json) {
    tauntId = Analytics.get(json, "tauntId", 0);
    text = Analytics.get(json, "text", "");
    price = Analytics.get(json, "price", 0);
    owned = Analytics.getBoolean(json, "owned", false);
  }
}
