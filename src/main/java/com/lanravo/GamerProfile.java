/*
 * Builds a gamer's profile from a JSON object and makes it Parcelable. Fields are read once in the
 * constructor, and the stats list is flattened into one text block. Only the source JSON is
 * written to a parcel, and the creator rebuilds the profile by parsing that JSON and running the
 * same constructor.
 */
package com.lanravo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/** A gamer's public profile: name, picture and taunt (status text). */
public final class GamerProfile implements Parcelable {
  public final String userId, email, username, avatarUrl, gamerId, stats;
  public String statusText;
  private final JSONObject json;

  public GamerProfile(JSONObject json) {
    // A null input is kept as an empty object, so writeToParcel always has JSON to write.
    this.json = json == null ? new JSONObject() : json;
    userId = Analytics.getString(json, "userId", null);
    email = Analytics.getString(json, "email", null);
    // username and statusText default to empty strings, and the other fields to null.
    username = Analytics.getString(json, "username", "");
    statusText = Analytics.getString(json, "statusText", "");
    avatarUrl = Analytics.getString(json, "avatarUrl", null);
    gamerId = Analytics.getString(json, "gamerId", null);
    // social screens: the profile's stats, one "name: value" line each
    StringBuilder lines = new StringBuilder();
    for (java.util.Map.Entry<String, String> stat : Analytics.get(json, "stats", "name", "value").entrySet()) {
      // A newline goes between entries but never before the first, so stats wins 3 and level 7
      // give "wins: 3" and "level: 7" on two lines.
      lines.append(lines.length() == 0 ? "" : "\n").append(stat.getKey()).append(": ").append(stat.getValue());
    }
    stats = lines.toString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // statusText can change after construction, but only the original JSON is written, so a
    // parcelled copy carries the JSON's statusText.
    out.writeString(json.toString());
  }

  public static final Parcelable.Creator<GamerProfile> CREATOR = new Parcelable.Creator<GamerProfile>() {
    @Override
    public GamerProfile createFromParcel(Parcel in) {
      try {
        return new GamerProfile(new JSONObject(in.readString()));
      } catch (JSONException e) {
        // Unparseable parcel text is rethrown as IllegalStateException, because createFromParcel
        // cannot throw a checked exception.
        throw new IllegalStateException(e);
      }
    }

    @Override
    public GamerProfile[] newArray(int size) {
      return new GamerProfile[size];
    }
  };
}
