package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * An offer-wall session, as the server gives it and as requests send it back.
 */
public class Session {
	/**
	 * 0 until set. OfferwallRequest builds a fresh Session holding the current id for each
	 * request.
	 */
	@SerializedName("SessionId")
	private long sessionId;

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}
}
