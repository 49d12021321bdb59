package com.w3i.advertiser;

import android.content.Context;

import com.w3i.offerwall.Constants;
import com.w3i.offerwall.communication.ServerRequestManager;

/**
 * The advertiser side: reports to the offer-wall servers that this app was run and that the user
 * took a conversion action in it.
 */
public class W3iConnect {
	private final Context context;
	/**
	 * This is 0 until appWasRun. actionTaken sends whatever it holds.
	 */
	private int appId;

	public W3iConnect(Context context) {
		this.context = context.getApplicationContext();
		// The shared context must be set before any report, because getAndroidId reads it.
		AdvertiserSharedData.setContext(this.context);
		NetworkConnectionManager.getInstance(this.context);
	}

	public void appWasRun(int appId) {
		this.appId = appId;
		report("AppWasRun?AppId=" + appId);
	}

	public void actionTaken(int actionId) {
		report("ActionTaken?AppId=" + appId + "&ActionId=" + actionId);
	}

	private void report(String operation) {
		// For example: API_URL + "ActionTaken?AppId=5&ActionId=2&AndroidId=" + the device's
		// Android ID.
		ServerRequestManager.getInstance().actionTaken(
				Constants.API_URL + operation + "&AndroidId=" + AdvertiserSharedData.getAndroidId(), context);
	}
}
