/*
 * Index range of one history page, which Gson writes as IndexStart and IndexStop; HistoryManager's
 * first page is 0 to 19.
 */
package com.w3i.offerwall.manager;

import com.google.gson.annotations.SerializedName;

/**
 * A page of the user's history.
 */
public class HistoryDownloadParams {
	@SerializedName("IndexStart")
	private int start;

	@SerializedName("IndexStop")
	private int stop;

	public HistoryDownloadParams(int start, int stop) {
		this.start = start;
		this.stop = stop;
	}
}
