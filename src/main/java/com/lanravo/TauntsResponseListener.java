package com.lanravo;

import android.os.Handler;
import android.os.Message;

import com.lanravo.android.client.ui.TauntActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/** The server's taunts fill the list, counting all of them and those the account owns. */
public final class TauntsResponseListener implements Handler.Callback {
  private final TauntActivity activity;

  public TauntsResponseListener(TauntActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean handleMessage(Message msg) {
    TauntActivity.resetTauntsCollected(activity, 0);
    TauntActivity.resetTauntsTotal(activity, 0);
    TauntActivity.getTaunts(activity).clear();
    JSONArray taunts = ((JSONObject) msg.obj).optJSONArray("taunts");
    for (int i = 0; taunts != null && i < taunts.length(); i++) {
      Taunt taunt = new Taunt(taunts.optJSONObject(i));
      TauntActivity.getTaunts(activity).add(taunt);
      TauntActivity.incrementTauntsTotal(activity);
      if (taunt.owned) {
        TauntActivity.incrementTauntsCollected(activity);
      }
    }
    TauntActivity.setLoading(activity, true);
    activity.markSessionValid();
    return true;
  }
}
