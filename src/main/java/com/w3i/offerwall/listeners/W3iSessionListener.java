package com.w3i.offerwall.listeners;

/**
 * 
 * Listener notified when the W3i Offerwall session creation has finished.
 * 
 */
public interface W3iSessionListener {
	
	/**
	 * Callback method when the W3i Offerwall session creation has complete.
	 * 
	 * @param result
	 *            true means success, false means failure to create the session.
	 * @param session
	 *            session Id.
	 */
	void createSessionCompleted(boolean result, long session);
	
}
