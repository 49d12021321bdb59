package com.w3i.offerwall.communication;

import com.w3i.common.Request;

/**
 * Runs requests off the UI thread.
 */
public interface IAsyncTaskManager {
	/**
	 * Nothing here returns a result. A request's outcome reaches only its own listener.
	 */
	void executeRequest(Request request);

	void executeTasks();

	void executeImmediate(Request request);

	void release();
}
