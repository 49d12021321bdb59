package com.w3i.common;

import com.google.gson.annotations.SerializedName;

/**
 * The device's identifiers sent with CreateSession.
 */
public class UDIDs {
	/**
	 * Serialized under the key "AndroidId", the name the server expects.
	 */
	@SerializedName("AndroidId")
	private String androidId;

	public UDIDs(String androidId) {
		this.androidId = androidId;
	}
}
