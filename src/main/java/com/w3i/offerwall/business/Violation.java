package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * A rule the server found broken by a request.
 */
public class Violation {
	/**
	 * A single violation in a redeem reply makes the handler report nothing redeemed.
	 */
	@SerializedName("Text")
	private String text;

	public String getText() {
		return text;
	}
}
