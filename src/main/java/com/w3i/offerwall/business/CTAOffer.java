package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

/**
 * A call-to-action offer attached to an offer.
 */
public class CTAOffer {
	/**
	 * Only the id is read. CTAOfferClickRequest serializes this object back.
	 */
	@SerializedName("Id")
	private long id;
}
