/*
 * Posts the session and the clicked offer's id, under OfferId, to SaveOfferClick; the offer must
 * be set first because only its id is read.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.offerwall.business.OfferBasic;

import java.util.Map;

public class SaveOfferClickRequest extends OfferwallRequest {
	private OfferBasic offer;

	public SaveOfferClickRequest() {
		super("SaveOfferClick");
	}

	public void setOffer(OfferBasic offer) {
		this.offer = offer;
	}

	@Override
	void addInputs(Map<String, Object> body) {
		body.put("OfferId", offer.getId());
	}
}
