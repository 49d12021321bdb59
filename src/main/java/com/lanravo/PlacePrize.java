package com.lanravo;

import org.json.JSONObject;

/** The prize of one place in a tournament. */
public final class PlacePrize {
  public final double cash;
  public final int points;

  public PlacePrize(JSONObject json) {
    // A missing cash or points entry reads as 0.
    cash = Analytics.getDouble(json, "cash", 0d);
    points = Analytics.getInt(json, "points", 0);
  }
}
