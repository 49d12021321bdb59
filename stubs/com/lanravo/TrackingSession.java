/*
 * Stand-in for the analytics vendor's session that CustomerAnalyticsTracker drives: it logs the
 * events and screens it would upload.
 */
package com.lanravo;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;

final class TrackingSession {
	private final String name;

	TrackingSession(Context context, String apiKey, String appName) {
		name = appName + " [" + apiKey + "]";
	}

	void open(List<String> dimensions) {
		Log.d("TrackingSession", name + " open " + dimensions);
	}

	void close() {
		Log.d("TrackingSession", name + " close");
	}

	void upload() {
		Log.d("TrackingSession", name + " upload");
	}

	void tagEvent(String event, Map<String, String> attributes, List<String> dimensions) {
		Log.d("TrackingSession", name + " event " + event + " " + attributes);
	}

	void tagScreen(String screen) {
		Log.d("TrackingSession", name + " screen " + screen);
	}

	void setCustomerData(String key, String value) {
		Log.d("TrackingSession", name + " customer data " + key + "=" + value);
	}
}
