/*
 * Completion callback with one method for success and one for failure.
 */
package com.w3i.offerwall.listeners;

public interface ProcessCompleteListener {
	void onSuccess();

	void onFailure();
}
