/* Stand-in for Amazon's mobile ads SDK (an ad network, not rebuilt): holds the app key and flags. */
package com.amazon.device.ads;

public final class AdRegistration {
	static String appKey;
	static boolean testing;
	static boolean logging;

	public static void enableTesting(boolean enable) {
		testing = enable;
	}

	public static void enableLogging(boolean enable) {
		logging = enable;
	}

	public static void setAppKey(String key) {
		appKey = key;
	}
}
