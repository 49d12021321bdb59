package com.lanravo;

import android.os.Handler;
import android.os.Message;

import com.lanravo.android.io.NetworkTaskManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports the Tapjoy actions (account created, deposit made) that the manifest names, and sends
 * the player's invitations.
 */
public final class AuthTokenStore {
  private AuthTokenStore() {
  }

  /** The player completed the Tapjoy action with this id. */
  public static void setToken(String actionId) {
    // Only logs the action id; nothing is stored here.
    Analytics.logInfo("LANRAVO", "Tapjoy action completed: " + actionId);
  }

  /** Invites the addresses to play; with nobody logged in, a 401 error. */
  public static int sendInviteMulti(NetworkTaskManager manager, User user, List<String> emails, Handler.Callback success,
      Handler.Callback error) {
    // With no user, the error callback gets a 401 message at once, no request is queued, and 0 is
    // returned.
    if (user == null) {
      Message message = new Message();
      message.what = 401;
      message.obj = "Not logged in";
      error.handleMessage(message);
      return 0;
    }
    StringBuilder addresses = new StringBuilder();
    for (String email : emails) {
      // Comma-joined with no leading or trailing comma: ["a", "b"] gives "a,b".
      addresses.append(addresses.length() == 0 ? "" : ",").append(email);
    }
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("username", user.username);
    params.put("emails", addresses.toString());
    params.put("format", "json");
    return Analytics.sendFilteredRequest(NetworkTaskManager.RequestType.INVITE, manager, params, success, error);
  }
}
