package com.w3i.advertiser;

import android.content.Context;
import android.provider.Settings;

/**
 * The application context the SDK works in, shared by the advertiser and publisher sides.
 */
public class AdvertiserSharedData {
	/**
	 * Static and shared by every part of the SDK. It is null until setContext runs, which
	 * W3iConnect does.
	 */
	private static Context context;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		AdvertiserSharedData.context = context;
	}

	/** The device's Android ID, the key the offer-wall servers know the device by. */
	public static String getAndroidId() {
		// Needs setContext first. With no context set, this throws NullPointerException.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
