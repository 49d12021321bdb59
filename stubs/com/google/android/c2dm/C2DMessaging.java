/*
 * Stand-in for the C2DM push library's registration calls (the push service is gone): a device
 * never gets a registration id.
 */
package com.google.android.c2dm;

import android.content.Context;

public class C2DMessaging {
	/** Register with the sender id. */
	public static void a(Context context, String senderId) {
	}

	/** Unregister. */
	public static void a(Context context) {
	}

	/** The registration id. */
	public static String b(Context context) {
		return "";
	}
}
