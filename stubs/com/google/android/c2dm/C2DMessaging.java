/*
 * Stand-in for the C2DM push library's registration calls (the push service is gone): a device
 * never gets a registration id.
 */
package com.google.android.c2dm;

import android.content.Context;

public class C2DMessaging {
	/**
	 * Sends nothing, unlike C2DM.
	 */
	public static void register(Context context, String senderId) {
	}

	public static void unregister(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return "";
	}
}
