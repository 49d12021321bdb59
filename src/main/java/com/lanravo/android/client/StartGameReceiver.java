package com.lanravo.android.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The SDK's ordered broadcast com.lanravo.android.client.startGame: the game of the joined tournament
 * starts. The game's activity comes to the front with the game rules; a Unity game gets them as JSON
 * in a "StartGame" message to the SDK's manager object.
 */
public final class StartGameReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    HashMap<?, ?> rules = (HashMap<?, ?>) intent.getSerializableExtra("gameRules");
    String activityClass = intent.getStringExtra("activityClass");
    // A missing or empty activityClass skips bringing an activity to the front; the Unity message
    // is still sent.
    if (activityClass != null && activityClass.length() > 0) {
      // NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TOP with
      // SINGLE_TOP reuses a running instance, which then gets the rules through onNewIntent.
      context.startActivity(new Intent().setClassName(context, activityClass).putExtra("gameRules", rules)
          .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
    if (intent.getBooleanExtra("isUnity", false)) {
      // UnitySendMessage takes only a string, so the rules map is passed as JSON text.
      UnityPlayer.UnitySendMessage(intent.getStringExtra("unityGameObject"), "StartGame", new JSONObject(rules).toString());
    }
  }
}
