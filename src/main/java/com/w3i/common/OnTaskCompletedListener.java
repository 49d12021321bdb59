package com.w3i.common;

/**
 * ServerResponseHandler passes the reply body on unparsed.
 */
public interface OnTaskCompletedListener {
	/** @param response the reply's body; null when the request failed */
	void onTaskCompleted(String response);
}
