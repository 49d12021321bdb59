/*
 * Stand-in for Google Analytics v2 (GoogleAnalytics): hands out trackers that log what they would
 * send.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public final class GoogleAnalytics {
	private static final GoogleAnalytics instance = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context) {
		return instance;
	}

	public Tracker getTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
