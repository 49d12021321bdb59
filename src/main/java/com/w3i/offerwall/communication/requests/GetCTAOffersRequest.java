/*
 * Posts the session and an OfferId to GetCTAOffers; if setOfferId is never called, OfferId is 0.
 */
package com.w3i.offerwall.communication.requests;

import java.util.Map;

public class GetCTAOffersRequest extends OfferwallRequest {
	private long offerId;

	public GetCTAOffersRequest() {
		super("GetCTAOffers");
	}

	public void setOfferId(long offerId) {
		this.offerId = offerId;
	}

	@Override
	void addInputs(Map<String, Object> body) {
		body.put("OfferId", offerId);
	}
}
