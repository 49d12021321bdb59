/*
 * Completion callback that carries only whether the operation succeeded.
 */
package com.w3i.offerwall.listeners;

public interface ResponseListener {
	void onComplete(boolean success);
}
