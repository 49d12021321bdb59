/*
 * Gson target for the redeem reply's Messages and Violations arrays; either is null when its key
 * is absent. ServerResponseHandler counts a redeem as done only when Violations is null or empty.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The reply to RedeemCurrency: what to tell the user.
 */
public class RedeemDeviceBalanceResponseData {
	@SerializedName("Messages")
	private ArrayList<Message> messages;

	@SerializedName("Violations")
	private ArrayList<Violation> violations;

	public ArrayList<Message> getMessages() {
		return messages;
	}

	public ArrayList<Violation> getViolations() {
		return violations;
	}
}
