/*
 * Gson fills both fields from the JSON keys DisplayName and IsDefault; an absent IsDefault reads
 * as false.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * A publisher currency an offer pays in.
 */
public class PublisherCurrency {
	@SerializedName("DisplayName")
	private String displayName;

	@SerializedName("IsDefault")
	private boolean isDefault;

	public String getDisplayName() {
		return displayName;
	}

	public boolean getIsDefault() {
		return isDefault;
	}
}
