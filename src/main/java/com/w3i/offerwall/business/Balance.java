package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * An amount of one of the publisher's currencies held for the device.
 */
public class Balance {
	/**
	 * Filled by Gson from the server's keys, with no setters. RedeemCurrencyRequest sends these
	 * objects back.
	 */
	@SerializedName("Id")
	private long id;

	@SerializedName("DisplayName")
	private String displayName;

	@SerializedName("Amount")
	private long amount;

	@SerializedName("ExternalCurrencyId")
	private String externalCurrencyId;

	public long getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public long getAmount() {
		return amount;
	}

	public String getExternalCurrencyId() {
		return externalCurrencyId;
	}
}
