package com.w3i.offerwall.manager;

/**
 * A page of the offer list: its index range and sort order.
 */
public class OfferDownloadParams {
	/**
	 * Immutable: a new object is made for each page or sort change.
	 */
	private final int start;
	private final int stop;
	private final int sortColumn;
	private final int sortDirection;

	public OfferDownloadParams(int start, int stop, int sortColumn, int sortDirection) {
		this.start = start;
		this.stop = stop;
		this.sortColumn = sortColumn;
		this.sortDirection = sortDirection;
	}

	public int getStart() {
		return start;
	}

	public int getStop() {
		return stop;
	}

	public int getSortColumn() {
		return sortColumn;
	}

	public int getSortDirection() {
		return sortDirection;
	}
}
