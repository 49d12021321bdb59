/*
 * Callback that Request.executeListener calls with the outcome and its Response.
 */
package com.w3i.common;

public interface OnRequestCompletedListener {
	void requestCompleted(boolean succeded, Response response);
}
