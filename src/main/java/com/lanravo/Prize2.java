package com.lanravo;

import org.json.JSONObject;

/** The prize of one place in a tournament. */
public final class Prize2 {
  public final double cash;
  public final int points;

  public Prize2(JSONObject json) {
    cash = Analytics.getDouble(json, "cash", 0d);
    points = Analytics.getInt(json, "points", 0);
  }
}
