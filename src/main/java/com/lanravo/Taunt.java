package com.lanravo;

import org.json.JSONObject;

/** A taunt: a line a player shows to the others, bought with z-points. */
public final class Taunt {
  public final int tauntId, price;
  public final String text;
  public final boolean owned;

  public Taunt(JSONObject json) {
    // Missing fields default to 0, an empty text and not owned.
    tauntId = Analytics.getInt(json, "tauntId", 0);
    price = Analytics.getInt(json, "price", 0);
    text = Analytics.getString(json, "text", "");
    owned = Analytics.getBoolean(json, "owned", false);
  }
}
