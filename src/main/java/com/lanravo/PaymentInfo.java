/*
 * Holds payment settings read from a JSON object by key in the constructor.
 */
package com.lanravo;

import org.json.JSONObject;

/**
 * container class holder for payment data.
 */
public final class PaymentInfo {
	public String merchant;
	public String recipient;
	public String ipnUrl;
	public String appId;
	public int serverInfo;
	
	/**
	 * @param json data
	 */
	public PaymentInfo(final JSONObject json) {
		serverInfo = Analytics.get(json, "serverInfo", 0);
		// Casting null selects the String overload of Analytics.get, so a missing key leaves the
		// field null.
		appId = Analytics.get(json, "appId", (String)null);
		Analytics.get(json, "memo", (String)null);
		merchant = Analytics.get(json, "merchant", (String)null);
		recipient = Analytics.get(json, "recipient", (String)null);
		ipnUrl = Analytics.get(json, "ipnUrl", (String)null);
	}
}
