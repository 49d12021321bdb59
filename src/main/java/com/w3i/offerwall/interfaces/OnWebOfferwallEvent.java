package com.w3i.offerwall.interfaces;

/**
 * What the web offer wall's page asks of the screen hosting it.
 */
public interface OnWebOfferwallEvent {
	/**
	 * Called from the page. The hosting activity finishes in response.
	 */
	void closeOfferwall();

	void sendFeedback();
}
