/*
 * Sends each tracking call out to three trackers, all created once in the constructor, so callers
 * can report through a single Tracker. The calls reach them in list order (Flurry, the customer
 * tracker, then Google Analytics), and each gets the same arguments unchanged.
 */
package com.lanravo;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CompositeTracker extends Tracker {
	/**
	 * Fixed at construction; no method adds or removes trackers.
	 */
	private List<Tracker> trackers;
	
	public CompositeTracker() {
		this.trackers = new ArrayList<Tracker>();
		this.trackers.add(new FlurryTracker());
		this.trackers.add(new CustomerAnalyticsTracker());
		this.trackers.add(new GoogleAnalyticsTracker());
	}
	
	@Override
	public void setSessionTimeout(final long millis) {
		// Nothing here catches exceptions, so an exception escaping one tracker stops the loop,
		// and the trackers after it miss the call.
		for (final Tracker tracker : trackers) {
			tracker.setSessionTimeout(millis);
		}
	}
	
	/**
	 * Unlike every other call, this one is not forwarded, so CustomerAnalyticsTracker's own
	 * trackLevel default is never reached through this class.
	 */
	@Override
	public void trackLevel(final Context context, final int level) {
		// no current implementation for level trackers
	}

	@Override
	public void trackLevelWithName(final Context context, final int level, final String levelName) {
		// Level names are forwarded, but only CustomerAnalyticsTracker stores them; the other two
		// trackers ignore them.
		for (final Tracker tracker : trackers) {
			tracker.trackLevelWithName(context, level, levelName);
		}
	}
	
	@Override
	public void startSession(final Context context) {
		for (final Tracker tracker : trackers) {
			tracker.startSession(context);
		}
	}
	
	@Override
	public void trackEventSimple(final Context context, final String eventName, final String screenName) {
		for (final Tracker tracker : trackers) {
			tracker.trackEventSimple(context, eventName, screenName);
		}
	}

	@Override
	public void trackEventInternal(final Context context, final String eventName, final Map<String, String> dataMap,
						   final boolean useInternalDims) {
		for (final Tracker tracker : trackers) {
			tracker.trackEventInternal(context, eventName, dataMap, useInternalDims);
		}
	}

	@Override
	public void identifyUser(final String name, final String message, final String errorId, final boolean useInternalDims) {
		for (final Tracker tracker : trackers) {
			tracker.identifyUser(name, message, errorId, useInternalDims);
		}
	}
	
	@Override
	public void endSession(final Context context) {
		for (final Tracker tracker : trackers) {
			tracker.endSession(context);
		}
	}
	
	@Override
	public void trackPurchase(final Context context, final String eventName, final Map<String, String> dataMap) {
		for (final Tracker tracker : trackers) {
			tracker.trackPurchase(context, eventName, dataMap);
		}
	}
}
