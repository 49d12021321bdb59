/*
 * Holds one player's row in a tournament's results, read from a server JSON object, and passes it
 * between Android components as a Parcelable. The JSON constructor copies the fields into
 * displayName, scores and the Standing, and BY_RANK orders rows by place. writeToParcel sends the
 * original JSON string, so CREATOR rebuilds the row by running the same constructor.
 */
package com.lanravo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/** A player's row in a tournament's results; an empty one is a seat still open. */
public final class PlayerResult implements Parcelable {
  /** The places first, the players without a place after them. */
  public static final Comparator<PlayerResult> BY_RANK = new Comparator<PlayerResult>() {
    @Override
    public int compare(PlayerResult a, PlayerResult b) {
      // A place of 0 or less means the player has no place and sorts as Integer.MAX_VALUE, after
      // every placed player. For example, places 3, 0 and 1 sort as 1, 3, 0, and two rows without
      // a place compare equal.
      int pa = a.standing.place > 0 ? a.standing.place : Integer.MAX_VALUE;
      int pb = b.standing.place > 0 ? b.standing.place : Integer.MAX_VALUE;
      return pa < pb ? -1 : pa == pb ? 0 : 1;
    }
  };

  public String displayName, avatarUrl, taunt;
  public Map<String, Object> scores = new HashMap<String, Object>();
  public final Standing standing = new Standing();
  /**
   * The JSON the row was built from. The no-argument constructor leaves it empty, so such a row
   * parcels as {} and comes back with null names and a zero standing.
   */
  private JSONObject json = new JSONObject();

  /** Where the player's entry stands. */
  public static final class Standing {
    public String id;
    public int place, status, pointsPrize;
    public double cashPrize;
  }

  public PlayerResult() {
  }

  public PlayerResult(JSONObject json) {
    this.json = json;
    displayName = Analytics.getString(json, "displayName", null);
    avatarUrl = Analytics.getString(json, "avatarUrl", null);
    taunt = Analytics.getString(json, "taunt", null);
    // The metrics are added to the map created with the field rather than replacing it.
    scores.putAll(Analytics.get(json, "metrics", "name", "value"));
    standing.id = Analytics.getString(json, "entryId", null);
    standing.place = Analytics.getInt(json, "place", 0);
    standing.status = Analytics.getInt(json, "status", 0);
    standing.cashPrize = Analytics.getDouble(json, "cashPrize", 0d);
    standing.pointsPrize = Analytics.getInt(json, "pointsPrize", 0);
  }

  /**
   * A row without a display name is a seat still open; ResultItemClickListener opens no profile
   * for it.
   */
  public boolean isPending() {
    return displayName == null;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // Only the stored JSON is written, so fields changed after construction do not survive a
    // parcel round trip.
    out.writeString(json.toString());
  }

  public static final Parcelable.Creator<PlayerResult> CREATOR = new Parcelable.Creator<PlayerResult>() {
    @Override
    public PlayerResult createFromParcel(Parcel in) {
      try {
        // Parses the string that writeToParcel wrote; text that is not valid JSON ends in an
        // IllegalStateException.
        return new PlayerResult(new JSONObject(in.readString()));
      } catch (JSONException e) {
        throw new IllegalStateException(e);
      }
    }

    @Override
    public PlayerResult[] newArray(int size) {
      return new PlayerResult[size];
    }
  };
}
