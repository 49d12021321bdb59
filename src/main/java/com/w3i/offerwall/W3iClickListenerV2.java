package com.w3i.offerwall;

/**
 * Like W3iClickListener, but also told which dialog's action it was.
 */
public interface W3iClickListenerV2 extends W3iClickListenerBase {
	/** @param action W3iPublisher.ACTION_RATE_APP or ACTION_UPGRADE_APP */
	void onClick(int action, boolean userPerformedAction);
}
