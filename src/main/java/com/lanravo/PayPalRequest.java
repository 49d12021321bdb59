package com.lanravo;

/** What a PayPal payment needs: the app, the merchant and the player. */
public final class PayPalRequest {
  public String userId, appId, customData, merchant, recipient, ipnUrl;
  /**
   * serverInfo and sandbox go into the payment intent as int and boolean extras.
   */
  public int serverInfo;
  public boolean sandbox;
}
