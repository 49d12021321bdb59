package com.jalvedex.cross.internal;

/**
 * The SDK's settings: the server it connects to, the app's id and key, and the addresses and
 * refresh period that the server's connect answer gives.
 */
public final class Config {
	/** Base address of the cross-promotion server; connect asks it for the others. */
	public static String serverUrl;
	public static String APP_ID;
	public static String appKey;
	/**
	 * These five are set only by a connect whose every request succeeded. release() sets them back
	 * to null.
	 */
	public static String connectUrl;
	public static String panelUrl;
	public static String fullAdUrl;
	public static String pointUrl;
	/** Holds "{1}" where the amount to consume goes. */
	public static String consumeUrl;
	/** Milliseconds between panel refreshes; must stay above 0. */
	public static long refreshPeriod = 10 * 60 * 1000;
}
