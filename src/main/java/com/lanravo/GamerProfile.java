package com.lanravo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

/** A gamer's public profile, as the server sends it: who they are, their taunt and their stats. */
public final class GamerProfile implements Parcelable {
  public static final Creator<GamerProfile> CREATOR = new Creator<GamerProfile>() {
    @Override
    public GamerProfile createFromParcel(Parcel in) {
      return new GamerProfile(in);
    }

    @Override
    public GamerProfile[] newArray(int size) {
      return new GamerProfile[size];
    }
  };

  public String userId;
  public String email;
  public String username;
  public String statusText;
  public String avatarUrl;
  public String gamerId;
  /** The stats, one "name: value" line each. */
  public String stats;

  public GamerProfile(JSONObject json) {
    userId = Analytics.get(json, "userId", (String) null);
    email = Analytics.get(json, "email", (String) null);
    username = Analytics.get(json, "username", "");
    statusText = Analytics.get(json, "statusText", (String) null);
    avatarUrl = Analytics.get(json, "avatarUrl", (String) null);
    gamerId = Analytics.get(json, "gamerId", username);
    StringBuilder lines = new StringBuilder();
    JSONArray array = json == null ? null : json.optJSONArray("stats");
    for (int i = 0; array != null && i < array.length(); i++) {
      JSONObject stat = array.optJSONObject(i);
      lines.append(i == 0 ? "" : "\n").append(stat.optString("name")).append(": ").append(stat.optString("value"));
    }
    stats = lines.toString();
  }

  private GamerProfile(Parcel in) {
    userId = in.readString();
    email = in.readString();
    username = in.readString();
    statusText = in.readString();
    avatarUrl = in.readString();
    gamerId = in.readString();
    stats = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(userId);
    out.writeString(email);
    out.writeString(username);
    out.writeString(statusText);
    out.writeString(avatarUrl);
    out.writeString(gamerId);
    out.writeString(stats);
  }
}
