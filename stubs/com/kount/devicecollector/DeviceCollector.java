/*
 * Stand-in for Kount's device data collector (fraud screening of deposits), a service that is not
 * rebuilt: it logs the collection it would make and tells its listener that it went through, or
 * that merchant, collector URL or session id is missing.
 */
package com.kount.devicecollector;

import android.app.Activity;
import android.util.Log;

public class DeviceCollector {
	/** Told how a collection went. */
	public interface StatusListener {
		void onCollectorSuccess();

		void onCollectorError(String error);
	}

	private String merchantId;
	private String collectorUrl;
	private StatusListener listener;

	public DeviceCollector(Activity activity) {
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setCollectorUrl(String collectorUrl) {
		this.collectorUrl = collectorUrl;
	}

	public void setStatusListener(StatusListener listener) {
		this.listener = listener;
	}

	public void collect(String sessionId) {
		if (merchantId == null || collectorUrl == null || sessionId == null) {
			listener.onCollectorError("merchant, collector URL and session id are required");
			return;
		}
		Log.i("DeviceCollector", "device data of session " + sessionId + " for merchant " + merchantId + " (stand-in: not sent)");
		listener.onCollectorSuccess();
	}
}
