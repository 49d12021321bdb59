/*
 * Unlike W3iClickListenerV2, it is told only whether the user acted.
 */
package com.w3i.offerwall;

public interface W3iClickListener extends W3iClickListenerBase {
	void onClick(boolean userPerformedAction);
}
