/*
 * Forwards sessions, events and errors to FlurryAgent, and wraps every SDK call so that failures
 * are only printed. Level and simple-event calls do nothing here. startSession reads the Flurry
 * API key through a ResourceResolver created on first use.
 */
package com.lanravo;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public final class FlurryTracker extends Tracker {
	private ResourceResolver appConfig;
	
	@Override
	public void setSessionTimeout(final long millis) {
		try {
			// FlurryAgent is static, so this setting applies to the whole process rather than to
			// this tracker instance.
			FlurryAgent.setContinueSessionMillis(millis);
		} catch (Exception e) { e.printStackTrace(); }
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
			
			FlurryAgent.onStartSession(context, appConfig.getConfig().getFlurryApiKey());
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	@Override
	public void trackEventSimple(final Context context, final String eventName, final String screenName) {
	}

	@Override
	public void trackEventInternal(final Context context, final String eventName, final Map<String, String> dataMap,
						   final boolean useInternalDims) {
		
		final Map<String, String> eventMap = new HashMap<String, String>();

		// A null context skips the internal fields, so only dataMap is sent.
		if (context != null) {
			// add the special internal parameters
			final String gamePackage = context.getApplicationContext().getPackageName();
			// A missing USER_ID is sent as an empty Username.
			final String username = PreferenceStore.getInstance(context.getApplicationContext()).getString("USER_ID", "");
			
			eventMap.put("GamePackage", gamePackage);
			eventMap.put("Username", username);
		}
		
		if (dataMap != null) {
			// These are copied after the internal fields, so a caller key such as "Username"
			// overrides the stored one.
			eventMap.putAll(dataMap);
		}
		
		try {
			// useInternalDims is passed straight through as the SDK's boolean argument.
			FlurryAgent.logEvent(eventName, eventMap, useInternalDims);
		} catch (Exception e) { e.printStackTrace(); }
	}

	@Override
	public void identifyUser(final String name, final String message, final String errorId, final boolean useInternalDims) {
		try { 
			FlurryAgent.onError(name, message, errorId);
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	@Override
	public void endSession(final Context context) {
		try {
			FlurryAgent.onEndSession(context);
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	@Override
	public void trackPurchase(final Context context, final String eventName, final Map<String, String> dataMap) {
		// Purchases go through the inherited trackEvent rather than straight to the SDK.
		this.trackEvent(context, eventName, dataMap);
	}
}
