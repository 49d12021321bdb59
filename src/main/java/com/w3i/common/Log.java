/*
 * Forwards debug, warning and error messages to android.util.Log under one tag, but only while the
 * static switch is on. The switch starts off, so nothing is written until enableLogging(true) is
 * called.
 */
package com.w3i.common;

/**
 * The SDK's log: android.util.Log under the tag "W3i", behind an on/off switch.
 */
public final class Log {
	private static final String TAG = "W3i";
	private static boolean enabled = false;

	private Log() {
	}

	public static void enableLogging(boolean isEnabled) {
		enabled = isEnabled;
	}

	public static void d(String message) {
		if (enabled) android.util.Log.d(TAG, message);
	}

	public static void w(String message) {
		if (enabled) android.util.Log.w(TAG, message);
	}

	public static void e(String message) {
		if (enabled) android.util.Log.e(TAG, message);
	}

	public static void e(String message, Throwable t) {
		if (enabled) android.util.Log.e(TAG, message, t);
	}
}
