/*
 * Callback told how many asynchronous requests a finished task ran.
 */
package com.w3i.common;

public interface OnBaseTaskCompletedListener {
	void taskCompleted(int nrOfAsyncRequestsExecuted);
}
