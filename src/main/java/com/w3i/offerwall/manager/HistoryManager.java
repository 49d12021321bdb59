package com.w3i.offerwall.manager;

/**
 * The user's history of offers, fetched a page at a time.
 */
public class HistoryManager {
	private static final int PAGE = 20;
	private static HistoryManager instance;
	/**
	 * The first page covers indexes 0 to 19 (PAGE is 20 and stop is PAGE - 1).
	 */
	private HistoryDownloadParams downloadParams = new HistoryDownloadParams(0, PAGE - 1);

	public static synchronized HistoryManager getInstance() {
		if (instance == null) {
			instance = new HistoryManager();
		}
		return instance;
	}

	public HistoryDownloadParams getDownloadParams() {
		return downloadParams;
	}
}
