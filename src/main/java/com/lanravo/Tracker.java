/*
 * Abstract contract for analytics backends, covering sessions, levels, events, purchases and user
 * identity, with a Context passed where a backend needs one. trackEvent is final and always
 * forwards to trackEventInternal with hasSent false.
 */
package com.lanravo;

import android.content.Context;

import java.util.Map;

public abstract class Tracker {

	public Tracker() {
	}

	public Tracker(String propertyId) {
	}

	public abstract void setSessionTimeout(long timeout);

	public abstract void startSession(Context context);

	public abstract void trackLevel(Context context, int level);

	public abstract void trackLevelWithName(Context context, int level,	String name);

	public abstract void trackEventSimple(Context context, String eventName, String attributes);

	public final void trackEvent(Context context, String eventName, Map<String, String> attributes){
		trackEventInternal(context, eventName, attributes, false);
	}

	public abstract void trackEventInternal(Context context, String eventName, Map<String, String> attributes, boolean hasSent);

	public abstract void identifyUser(String userId, String email,String username, boolean linked);

	public abstract void endSession(Context context);

	public abstract void trackPurchase(Context context, String transactionId,	Map<String, String> transaction);
}
