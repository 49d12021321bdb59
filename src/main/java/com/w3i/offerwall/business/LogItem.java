package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * A line of the server's log for a session.
 */
public class LogItem {
	/**
	 * Filled by Gson from the Text key. No getter reads it.
	 */
	@SerializedName("Text")
	private String text;
}
