/*
 * A parsed game-server answer with public fields, filled from the top-level JSON object.
 */
package com.lanravo;

import org.json.JSONObject;

/**
 * The game server's answer: {"success":…, "code":…, "message":…, "data":{…}}.
 */
public final class NetworkResponse {
  public boolean success;
  public int code;
  public String message;
  public JSONObject data;

  NetworkResponse(JSONObject json) {
    // A missing key gives optBoolean false, optInt 0 and optJSONObject null.
    success = json.optBoolean("success");
    code = json.optInt("code");
    message = Analytics.get(json, "message", (String) null);
    data = json.optJSONObject("data");
  }
}
