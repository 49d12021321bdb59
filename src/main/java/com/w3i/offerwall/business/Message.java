package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * A message from the server for the user.
 */
public class Message {
	/**
	 * Filled by Gson from the reply's Text key.
	 */
	@SerializedName("Text")
	private String text;

	public String getText() {
		return text;
	}
}
