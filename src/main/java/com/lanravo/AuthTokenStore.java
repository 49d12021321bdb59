package com.lanravo;

/** Reports the Tapjoy actions (account created, deposit made) that the manifest names. */
public final class AuthTokenStore {
  private AuthTokenStore() {
  }

  /** The player completed the Tapjoy action with this id. */
  public static void setToken(String actionId) {
    Analytics.logInfo("LANRAVO", "Tapjoy action completed: " + actionId);
  }

  // social screens: invitations by email
  /** Sends an invitation to each address; returns the request's id. */
  public static int sendInviteMulti(com.lanravo.android.io.NetworkTaskManager manager, User user, java.util.List<String> emails,
      android.os.Handler.Callback success, android.os.Handler.Callback failure) {
    java.util.Map<String, Object> params = new java.util.HashMap<String, Object>();
    params.put("username", user.username);
    params.put("emails", android.text.TextUtils.join(",", emails));
    params.put("format", "json");
    return Analytics.sendRequest(com.lanravo.android.io.NetworkTaskManager.RequestType.INVITE, manager, params, success, failure);
  }
}
