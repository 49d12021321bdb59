package com.lanravo;

/** Reports the Tapjoy actions (account created, deposit made) that the manifest names. */
public final class AuthTokenStore {
  private AuthTokenStore() {
  }

  /** The player completed the Tapjoy action with this id. */
  public static void setToken(String actionId) {
    Analytics.logInfo("LANRAVO", "Tapjoy action completed: " + actionId);
  }
}
