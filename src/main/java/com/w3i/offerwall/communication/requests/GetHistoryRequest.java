/*
 * Posts the session and the given HistoryDownloadParams to the GetHistory operation; Gson
 * serializes the params whole under the key GetHistoryInputs.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.offerwall.manager.HistoryDownloadParams;

import java.util.Map;

public class GetHistoryRequest extends OfferwallRequest {
	private HistoryDownloadParams params;

	public GetHistoryRequest() {
		super("GetHistory");
	}

	public void setParams(HistoryDownloadParams params) {
		this.params = params;
	}

	@Override
	void addInputs(Map<String, Object> body) {
		body.put("GetHistoryInputs", params);
	}
}
