/*
 * Stand-in for Flurry's analytics SDK (an analytics service is not rebuilt): sessions and events
 * are only written to the log.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
	private FlurryAgent() {
	}

	public static void setUserId(String userId) {
		Log.d("Flurry", "user " + userId);
	}

	public static void setContinueSessionMillis(long millis) {
		Log.d("Flurry", "session continues for " + millis + " ms");
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.d("Flurry", "session start " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.d("Flurry", "session end");
	}

	public static void logEvent(String event) {
		Log.d("Flurry", event);
	}

	public static void logEvent(String event, Map<String, String> parameters) {
		Log.d("Flurry", event + " " + parameters);
	}

	/**
	 * The timed flag is ignored here; in Flurry a timed event runs until endTimedEvent is called.
	 */
	public static void logEvent(String event, Map<String, String> parameters, boolean timed) {
		Log.d("Flurry", event + " " + parameters);
	}

	public static void onError(String errorId, String message, String errorClass) {
		Log.d("Flurry", "error " + errorId + ": " + message + " (" + errorClass + ")");
	}
}
