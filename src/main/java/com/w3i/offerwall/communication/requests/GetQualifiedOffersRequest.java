/*
 * Builds its own body instead of the shared session map. The body is a
 * GetQualifiedOffersRequestData holding the session and the start, stop, sort column and sort
 * direction taken from the download params.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.offerwall.business.GetQualifiedOffersRequestData;
import com.w3i.offerwall.manager.OfferDownloadParams;

/**
 * Asks for a page of the offers the device qualifies for.
 */
public class GetQualifiedOffersRequest extends OfferwallRequest {
	private OfferDownloadParams params;

	public GetQualifiedOffersRequest() {
		super("GetQualifiedOffers");
	}

	public void setDownloadParams(OfferDownloadParams params) {
		this.params = params;
	}

	@Override
	public void generateRequest() {
		GetQualifiedOffersRequestData data = new GetQualifiedOffersRequestData();
		data.setSession(session());
		// setDownloadParams must be called before the body is generated; with params still null,
		// this line throws NullPointerException.
		data.setGetQualifiedOffersInputs(params.getStart(), params.getStop(), params.getSortColumn(), params.getSortDirection());
		setRequest(GSON.toJson(data));
	}
}
