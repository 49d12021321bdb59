/*
 * Rebuilds TauntActivity's taunt list from the response JSON carried in the message's obj. Both
 * counters are reset to 0 and the list is cleared first. Each array entry then adds one taunt and
 * one to the total, plus one to the collected count if it is owned.
 */
package com.lanravo;

import android.os.Handler;
import android.os.Message;

import com.lanravo.android.client.ui.TauntActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/** The taunts: all of them, counting those the player owns. */
public final class TauntsResponseListener implements Handler.Callback {
  private final TauntActivity activity;

  public TauntsResponseListener(TauntActivity activity) {
    this.activity = activity;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean handleMessage(Message message) {
    TauntActivity.resetTauntsCollected(activity, 0);
    TauntActivity.resetTauntsTotal(activity, 0);
    List<Taunt> taunts = TauntActivity.getTaunts(activity);
    taunts.clear();
    JSONArray array = Analytics.getArray((JSONObject) message.obj, "taunts");
    // A missing taunts array leaves the list empty and both counts at 0. For example, three taunts
    // with one owned give a total of 3 and a collected count of 1.
    for (int i = 0; array != null && i < array.length(); i++) {
      Taunt taunt = new Taunt(array.optJSONObject(i));
      taunts.add(taunt);
      TauntActivity.incrementTauntsTotal(activity);
      if (taunt.owned) {
        TauntActivity.incrementTauntsCollected(activity);
      }
    }
    // The screen is marked loaded even when the array was missing.
    TauntActivity.setLoaded(activity, true);
    activity.markSessionValid();
    return true;
  }
}
