/*
 * Posts nothing but the current session to the GetFeaturedOffer operation.
 */
package com.w3i.offerwall.communication.requests;

public class GetFeaturedOfferRequest extends OfferwallRequest {
	public GetFeaturedOfferRequest() {
		super("GetFeaturedOffer");
	}
}
