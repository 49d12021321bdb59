package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to GetFeaturedOffer: the featured offer, or none.
 */
public class GetFeaturedOfferResponseData {
	/**
	 * Null when the reply has no Offer. The handler treats that as no featured offer.
	 */
	@SerializedName("Offer")
	private OfferBasic offer;

	public OfferBasic getOffer() {
		return offer;
	}
}
