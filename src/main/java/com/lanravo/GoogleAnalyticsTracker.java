/*
 * Sends events, exceptions and purchase views to a Google Analytics tracker, which startSession
 * creates once from the configured key. Until startSession succeeds, the tracker field is null.
 * The other calls then fail inside their try blocks, nothing is sent, and the exceptions are
 * dropped without printing.
 */
package com.lanravo;

import android.content.Context;

import com.google.analytics.tracking.android.GoogleAnalytics;

import java.util.Map;

public final class GoogleAnalyticsTracker extends Tracker {
	private GoogleAnalytics googleAnalytics;
	private com.google.analytics.tracking.android.Tracker tracker;
	private ResourceResolver appConfig;
	
	@Override
	public void setSessionTimeout(final long millis) {
	}
	
	@Override
	public void trackLevel(final Context context, final int level) {
	}

	@Override
	public void trackLevelWithName(final Context context, final int level, final String levelName) {
	}
	
	@Override
	public void startSession(final Context context) {
		try {
			if (appConfig == null) {
				appConfig = new ResourceResolver(context);
			}
			
			// Guarded so that repeated startSession calls keep the same tracker and do not mark a
			// new session start.
			if (googleAnalytics == null) {
				googleAnalytics = GoogleAnalytics.getInstance(context);
				tracker = googleAnalytics.getTracker(appConfig.getConfig().getGoogleAnalyticsApiKey());
				tracker.setStartSession(true);
			}
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	@Override
	public void trackEventSimple(final Context context, final String eventName, final String screenName) {
	}

	@Override
	public void trackEventInternal(final Context context, final String eventName, final Map<String, String> dataMap,
						   final boolean useInternalDims) {
		
		try {
			tracker.send(eventName, dataMap);
		} catch (Exception e) { }
	}

	@Override
	public void identifyUser(final String name, final String message, final String errorId, final boolean useInternalDims) {
		try { 
			// message becomes the exception description and useInternalDims its fatal flag; name
			// and errorId are not sent.
			tracker.sendException(message, useInternalDims);
		} catch (Exception e) { }
	}
	
	@Override
	public void endSession(final Context context) {
	}
	
	@Override
	public void trackPurchase(final Context context, final String eventName, final Map<String, String> dataMap) {
		try {
			// A purchase is reported as a view named eventName; dataMap is not sent.
			tracker.sendView(eventName);
		} catch (Exception e) { }
	}
}
