/*
 * Stand-in for Flurry's analytics SDK (FlurryAgent): it logs what the SDK would send.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
	private FlurryAgent() {
	}

	public static void setContinueSessionMillis(long millis) {
		Log.d("Flurry", "session continues for " + millis + " ms");
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.d("Flurry", "session start: " + apiKey);
	}

	public static void logEvent(String event, Map<String, String> parameters, boolean timed) {
		Log.d("Flurry", "event " + event + " " + parameters);
	}

	public static void onError(String errorId, String message, String errorClass) {
		Log.d("Flurry", "error " + errorId + ": " + message + " (" + errorClass + ")");
	}

	public static void onEndSession(Context context) {
		Log.d("Flurry", "session end");
	}
}
