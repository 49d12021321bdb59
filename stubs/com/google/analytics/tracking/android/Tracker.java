/*
 * Stand-in for Google Analytics v2's Tracker: it logs each hit it would send.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;

public final class Tracker {
	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	/**
	 * Logged at once here; the real tracker makes its next hit start a session.
	 */
	public void setStartSession(boolean start) {
		Log.d("GoogleAnalytics", trackingId + " session start " + start);
	}

	public void send(String hitType, Map<String, String> parameters) {
		Log.d("GoogleAnalytics", trackingId + " " + hitType + " " + parameters);
	}

	public void sendException(String description, boolean fatal) {
		Log.d("GoogleAnalytics", trackingId + " exception " + description + (fatal ? " (fatal)" : ""));
	}

	public void sendView(String screen) {
		Log.d("GoogleAnalytics", trackingId + " view " + screen);
	}
}
