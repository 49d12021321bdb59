/*
 * Parses a tournament's JSON into public fields once, in the constructor, and builds the players
 * and prizes lists from their arrays. Any missing key gives 0, empty text or false. The helper
 * methods work out cash or points, template, capacity and timing from those fields and format them
 * for display and analytics. The source JSON is kept so the object can travel in a Parcel as JSON
 * text and be rebuilt by CREATOR. Fields changed after construction are therefore not carried
 * across.
 */
package com.lanravo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lanravo.android.client.ui.LanravoBaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A tournament, or a template that starts one, as the game server describes it: its fees and
 * prizes in cash or z-points, its players and its time.
 */
public final class TournamentInfo implements Parcelable {
  /**
   * entryDeposit is not read from the JSON; the constructor copies pointsFee into it.
   */
  public int tournamentId, templateId, playerLimit, pointsFee, pointsPrize, entryDeposit;
  public String name, description, gameType;
  public double cashFee, cashPrize;
  public long secondsLeft;
  public boolean joined, instantJoin, active, awaitingPlayers, forfeitable, finished;
  public List<PlayerResult> players = new ArrayList<PlayerResult>();
  public List<PlacePrize> prizes = new ArrayList<PlacePrize>();
  /**
   * This holds the JSON as received, or an empty object for null; writeToParcel writes only this.
   */
  private final JSONObject json;

  public TournamentInfo(JSONObject json) {
    // A null json becomes an empty object here, so writeToParcel always has an object to write.
    this.json = json == null ? new JSONObject() : json;
    tournamentId = Analytics.getInt(json, "tournamentId", 0);
    templateId = Analytics.getInt(json, "templateId", 0);
    playerLimit = Analytics.getInt(json, "playerLimit", 0);
    pointsFee = Analytics.getInt(json, "pointsFee", 0);
    pointsPrize = Analytics.getInt(json, "pointsPrize", 0);
    name = Analytics.getString(json, "name", "");
    description = Analytics.getString(json, "description", "");
    gameType = Analytics.getString(json, "gameType", "");
    cashFee = Analytics.getDouble(json, "cashFee", 0d);
    cashPrize = Analytics.getDouble(json, "cashPrize", 0d);
    entryDeposit = pointsFee;
    // optLong returns 0 when the key is missing or not a number, and the null check covers a
    // missing object.
    secondsLeft = json == null ? 0 : json.optLong("secondsLeft");
    joined = Analytics.getBoolean(json, "joined", false);
    instantJoin = Analytics.getBoolean(json, "instantJoin", false);
    active = Analytics.getBoolean(json, "active", false);
    awaitingPlayers = Analytics.getBoolean(json, "awaitingPlayers", false);
    forfeitable = Analytics.getBoolean(json, "forfeitable", false);
    finished = Analytics.getBoolean(json, "finished", false);
    JSONArray array = Analytics.getArray(json, "players");
    // A missing array stops the loop at once and leaves the list empty; the prizes loop below
    // works the same way.
    for (int i = 0; array != null && i < array.length(); i++) {
      players.add(new PlayerResult(array.optJSONObject(i)));
    }
    array = Analytics.getArray(json, "prizes");
    for (int i = 0; array != null && i < array.length(); i++) {
      prizes.add(new PlacePrize(array.optJSONObject(i)));
    }
  }

  /**
   * A tournament counts as cash as soon as either the fee or the prize is above 0. For example, a
   * 0 fee with a 1.50 cash prize is cash, and the texts below then show money instead of z-points.
   */
  public boolean isCash() {
    return cashFee > 0 || cashPrize > 0;
  }

  /** A template: joining it starts a new tournament. */
  public boolean isTemplate() {
    // A missing tournamentId parses as 0, so such JSON is treated as a template too.
    return tournamentId == 0;
  }

  public boolean isUnlimited() {
    // A limit of 0 or below, including a missing one, means no limit, and isFull is then always
    // false.
    return playerLimit <= 0;
  }

  public boolean isFull() {
    // A tournament is full when the listed players reach the limit. For example, with playerLimit
    // 4, four players make it full and three do not.
    return !isUnlimited() && players.size() >= playerLimit;
  }

  public boolean isTimed() {
    return secondsLeft > 0;
  }

  public boolean isFinished() {
    return finished;
  }

  /** Cash tournaments ask for the player's PIN when the player set one. */
  public boolean requiresPin() {
    return isCash();
  }

  public String getEntryFeeText() {
    // Cash fees go through MoneyFormatter on cashFee; otherwise the text is z followed by the
    // points, such as z50 for a fee of 50.
    return isCash() ? MoneyFormatter.format(cashFee) : "z" + pointsFee;
  }

  public String getPrizeText(Context context, ResourceResolver resolver) {
    return isCash() ? MoneyFormatter.format(cashPrize) : "z" + pointsPrize;
  }

  public String getFeeText(Context context, ResourceResolver resolver) {
    return getEntryFeeText();
  }

  public String getStatusText(Context context, ResourceResolver resolver) {
    // The checks run in order, so finished wins over awaitingPlayers and that wins over active;
    // with none of them set the text is Open.
    return finished ? "Finished" : awaitingPlayers ? "Waiting for players" : active ? "Playing" : "Open";
  }

  public String getGameType(ResourceResolver resolver) {
    return gameType;
  }

  /** The time left, as h:mm:ss. */
  public String formatTime(LanravoBaseActivity activity, ResourceResolver resolver) {
    // Hours are not capped at 24. For example, 3725 seconds give 3725/3600 = 1 hour, 62 % 60 = 2
    // minutes and 5 seconds, so the text is 1:02:05.
    return String.format("%d:%02d:%02d", secondsLeft / 3600, secondsLeft / 60 % 60, secondsLeft % 60);
  }

  /**
   * Every value is a string: Cash is yes or no, and Entry Fee is the same text as getEntryFeeText.
   */
  public Map<String, String> toAnalyticsParams() {
    Map<String, String> params = new HashMap<String, String>();
    params.put("Tournament Id", String.valueOf(tournamentId));
    params.put("Template Id", String.valueOf(templateId));
    params.put("Tournament Name", name);
    params.put("Cash", isCash() ? "yes" : "no");
    params.put("Entry Fee", getEntryFeeText());
    return params;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // Only the JSON text is written, so createFromParcel has to read it back as one string.
    out.writeString(json.toString());
  }

  public static final Parcelable.Creator<TournamentInfo> CREATOR = new Parcelable.Creator<TournamentInfo>() {
    @Override
    public TournamentInfo createFromParcel(Parcel in) {
      try {
        // Parsing goes back through the constructor, so every field is worked out again from the
        // JSON.
        return new TournamentInfo(new JSONObject(in.readString()));
      } catch (JSONException e) {
        // A string that is not valid JSON becomes an unchecked exception, because createFromParcel
        // cannot throw JSONException.
        throw new IllegalStateException(e);
      }
    }

    @Override
    public TournamentInfo[] newArray(int size) {
      return new TournamentInfo[size];
    }
  };
}
