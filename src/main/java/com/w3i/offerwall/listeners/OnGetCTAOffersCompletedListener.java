/*
 * Receives the outcome of fetching CTA offers and the offers returned.
 */
package com.w3i.offerwall.listeners;

import com.w3i.offerwall.business.CTAOffer;

import java.util.List;

public interface OnGetCTAOffersCompletedListener {
	void onCompletion(boolean success, List<CTAOffer> offers);
}
