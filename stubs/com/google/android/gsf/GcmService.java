/*
 * Stand-in for Google's push service (GCM, in the Google services framework, package
 * com.google.android.gsf), which this machine does not have. It answers the REGISTER request that
 * an app starts with a registration id, can drop an app's registration, and delivers a message to
 * a registered app, each as the broadcast the app's GCM receiver listens to.
 */
package com.google.android.gsf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class GcmService {
	/** Registration ids by app package. */
	private static final Map<String, String> ids = new HashMap<>();
	private static final SecureRandom random = new SecureRandom();

	private GcmService() {
	}

	/** Handles the REGISTER request an app started: answers it with the app's registration id. */
	public static synchronized void handle(Context context, Intent request) {
		String app = ((PendingIntent) request.getParcelableExtra("app")).getCreatorPackage();
		Intent answer = new Intent("com.google.android.c2dm.intent.REGISTRATION");
		String sender = request.getStringExtra("sender");
		if (sender == null || sender.isEmpty()) {
			answer.putExtra("error", "INVALID_SENDER");
		} else {
			answer.putExtra("registration_id", ids.computeIfAbsent(app, key -> new BigInteger(320, random).toString(36)));
		}
		send(context, app, answer);
	}

	/** Drops an app's registration and tells the app. */
	public static synchronized void unregister(Context context, String app) {
		ids.remove(app);
		send(context, app, new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", app));
	}

	/** Delivers a message to a registered app; false when the app holds no registration. */
	public static synchronized boolean deliver(Context context, String app, Bundle data) {
		if (!ids.containsKey(app)) {
			return false;
		}
		send(context, app, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(data));
		return true;
	}

	private static void send(Context context, String app, Intent intent) {
		// Only an app that holds its own C2D_MESSAGE permission gets its messages.
		context.sendBroadcast(intent.setPackage(app).addCategory(app), app + ".permission.C2D_MESSAGE");
	}
}
