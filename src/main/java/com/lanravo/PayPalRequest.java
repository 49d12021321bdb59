package com.lanravo;

/** What a PayPal payment for a deposit needs, filled from the deposit offers' answer. */
public final class PayPalRequest {
  public String userId;
  public String appId;
  public int serverInfo;
  public String customData;
  public String merchant;
  public String recipient;
  public String ipnUrl;
  public boolean sandbox;
}
