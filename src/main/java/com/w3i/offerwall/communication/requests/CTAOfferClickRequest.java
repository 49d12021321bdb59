/*
 * Posts the session and the chosen CTAOffer to the CTAOfferClick operation; Gson serializes the
 * whole offer under the key CTAOffer.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.offerwall.business.CTAOffer;

import java.util.Map;

public class CTAOfferClickRequest extends OfferwallRequest {
	private CTAOffer offer;

	public CTAOfferClickRequest() {
		super("CTAOfferClick");
	}

	public void setCTAOffer(CTAOffer offer) {
		this.offer = offer;
	}

	@Override
	void addInputs(Map<String, Object> body) {
		body.put("CTAOffer", offer);
	}
}
