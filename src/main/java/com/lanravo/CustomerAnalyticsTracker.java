/*
 * Reports analytics to up to two TrackingSession instances: a primary one, and a secondary one
 * only in the PROD environment, each keyed from config read through ResourceResolver. startSession
 * must run first. It builds the sessions lazily, writes the game id into slot 0 of a four-slot
 * dimension list, then opens and uploads each session. Later event, error and purchase calls tag
 * both sessions with that shared list, and endSession closes and uploads them. startSession, the
 * tagging calls and endSession print and swallow any exception instead of passing it on.
 */
package com.lanravo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CustomerAnalyticsTracker extends Tracker {
	private ResourceResolver appConfig;
	private TrackingSession primarySession;
	private TrackingSession secondarySession;
	private LanravoConfig.Environment environment;
	/**
	 * Four slots are sent with every open and tag. Slot 0 holds the game id, slots 1 and 2 take
	 * level names, and slot 3 stays "[Undefined]" in this class.
	 */
	private List<String> customDimensions;

	public CustomerAnalyticsTracker() { this.initCustomDimensions(); }
	public CustomerAnalyticsTracker(final String useElevatedTracker) { super(useElevatedTracker); this.initCustomDimensions(); }
	
	private void initCustomDimensions() {
		final int NUM_CUSTOMER_DIMENSIONS = 4;
		
		this.customDimensions = new ArrayList<String>(NUM_CUSTOMER_DIMENSIONS);
		
		for (int i = 0; i < NUM_CUSTOMER_DIMENSIONS; ++i) {
			// A placeholder until startSession or trackLevelWithName overwrites the slot.
			this.customDimensions.add("[Undefined]");
		}
	}
	
	@Override
	public void setSessionTimeout(final long millis) {
	}
	
	/**
	 * Ignores the level passed in and resets slot 2 to "[Undefined]" through trackLevelWithName.
	 */
	@Override
	public void trackLevel(final Context context, final int level) {
		// the CustomerAnalyticsTracker has a default level
		this.trackLevelWithName(context, 2, "[Undefined]");
	}

	@Override
	public void trackLevelWithName(final Context context, final int level, final String levelName) {
		// only dimensions between the first and the last one can be set
		if (level <= 0 || level >= this.customDimensions.size() - 1) {
			// With four slots only levels 1 and 2 get through. Level 0 would overwrite the game
			// id, and level 3 fails because 3 >= 4 - 1, so both are dropped without notice.
			return;
		}
		
		this.customDimensions.set(level, levelName);
	}
	
	@Override
	public void startSession(final Context context) {
		try {
			// Config is resolved once and reused by later startSession calls.
			if (appConfig == null) {
				appConfig = new ResourceResolver(context);
			}
			
			this.environment = appConfig.getConfig().getEnvironment();
			final String primaryKey = appConfig.getConfig().getLocalyticsApiKey();
			final String secondaryKey = appConfig.getConfig().getLocalyticsKey();
			
			// get the version name
			String googleName = "Unknown";
			
			// If the version lookup throws, the name stays "Unknown"; it only feeds the secondary
			// session's name.
			try {
				final PackageManager packageManager = context.getPackageManager();
				final String packageName = context.getPackageName();
				final PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
				googleName = packageInfo.versionName;
			} catch (Exception e) { }
	
	        // create the main session
	        if (this.primarySession == null && primaryKey != null) {
	        	// construct the name
	        	final String name = "Lanravo 1.2.1" + " (01.02.02)";
	
	            // Created only once, and later startSession calls reuse it. A null primary key
	            // leaves it null, and every later call then skips it.
	            this.primarySession = new TrackingSession(context, primaryKey, name);
	        }
	        
	        // The secondary session also needs the PROD environment; its name combines the app's
	        // version name with a fixed label.
	        if (this.secondarySession == null && secondaryKey != null && this.environment == LanravoConfig.Environment.PROD) {
	            final String name = googleName + " {Lanravo 1.2.1}";
	            this.secondarySession = new TrackingSession(context, secondaryKey, name);
	        }
	
	        final String gameId = appConfig.getConfig().getGameId();
	        // Slot 0 is refreshed on every start, before the sessions are opened with the list.
	        this.customDimensions.set(0, gameId);
	        
	        if (this.primarySession != null) {
	        	this.primarySession.open(this.customDimensions);
	        	this.primarySession.upload();
	        }
	        
	        if (this.secondarySession != null) {
	        	this.secondarySession.open(this.customDimensions);
	        	this.secondarySession.upload();
	        }
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	@Override
	public void trackEventSimple(final Context context, final String eventName, final String screenName) {
		if (this.primarySession != null) {
			this.primarySession.setCustomerData(eventName, screenName);
		}
		
		if (this.secondarySession != null) {
			this.secondarySession.setCustomerData(eventName, screenName);
		}
	}

	@Override
	public void trackEventInternal(final Context context, final String eventName, final Map<String, String> dataMap,
						   final boolean useInternalDims) {
		
		try {
			if (this.primarySession != null) {
				this.primarySession.tagEvent(eventName, dataMap, this.customDimensions);
			}
			
			if (this.secondarySession != null) {
				this.secondarySession.tagEvent(eventName, dataMap, this.customDimensions);
			}
		} catch (Exception e) { e.printStackTrace(); }
	}

	@Override
	public void identifyUser(final String name, final String message, final String errorId, final boolean useInternalDims) {
		try { 
			final Map<String, String> dataMap = new HashMap<String, String>();
			dataMap.put("message", message);
			dataMap.put("errorClass", errorId);
			
			// useInternalDims becomes the "fatal" value, so true gives fatal="true"; name is used
			// as the event name.
			final String isFatal = useInternalDims ? "true" : "false";
			dataMap.put("fatal", isFatal);
			
			if (this.primarySession != null) {
				this.primarySession.tagEvent(name, dataMap, this.customDimensions);	
			}
			
			if (this.secondarySession != null) {
				this.secondarySession.tagEvent(name, dataMap, this.customDimensions);	
			}
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	@Override
	public void endSession(final Context context) {
		try {
			if (this.primarySession != null) {
				this.primarySession.close();
				this.primarySession.upload();
			}
			
			if (this.secondarySession != null) {
				this.secondarySession.close();
				this.secondarySession.upload();
			}
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	@Override
	public void trackPurchase(final Context context, final String eventName, final Map<String, String> dataMap) {
		try {
			if (this.primarySession != null) {
				// A purchase is tagged first as a screen named eventName and then as an event with
				// the same name.
				this.primarySession.tagScreen(eventName);
				this.primarySession.tagEvent(eventName, dataMap, this.customDimensions);
			}
			
			if (this.secondarySession != null) {
				this.secondarySession.tagScreen(eventName);
				this.secondarySession.tagEvent(eventName, dataMap, this.customDimensions);
			}
		} catch (Exception e) { e.printStackTrace(); }
	}
}
