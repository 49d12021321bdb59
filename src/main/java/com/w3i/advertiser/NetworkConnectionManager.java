package com.w3i.advertiser;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online.
 */
public class NetworkConnectionManager {
	private static NetworkConnectionManager instance;
	private final Context context;

	private NetworkConnectionManager(Context context) {
		// Keeps the application context, so the singleton never holds an Activity.
		this.context = context.getApplicationContext();
	}

	/** The manager for the given context; throws when there is none. */
	public static NetworkConnectionManager getInstance(Context context) {
		// Contexts are compared by identity. A manager built for another application context is
		// replaced.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new NetworkConnectionManager(context);
		}
		return instance;
	}

	/** The manager for the SDK's shared context. */
	public static NetworkConnectionManager getInstance() {
		// Returns any existing manager as it is. Only with none does it need
		// AdvertiserSharedData's context to be set.
		return instance != null ? instance : getInstance(AdvertiserSharedData.getContext());
	}

	public boolean isConnected() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network counts as offline.
		return info != null && info.isConnected();
	}

	public static void release() {
		// The next getInstance builds a new manager.
		instance = null;
	}
}
