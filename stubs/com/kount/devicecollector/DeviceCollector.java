/*
 * Stand-in for Kount's device collector (fraud screening of the device before a deposit): it
 * reports a collection that started and succeeded, and sends nothing.
 */
package com.kount.devicecollector;

import android.app.Activity;
import android.util.Log;

public class DeviceCollector {
	/** What the collector reports. */
	public interface StatusListener {
		void onCollectorStart();

		void onCollectorSuccess();

		void onCollectorError(String error);
	}

	private String merchantId, collectorUrl;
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
		Log.d("Kount", "collect " + sessionId + " for " + merchantId + " at " + collectorUrl);
		if (listener != null) {
			listener.onCollectorStart();
			listener.onCollectorSuccess();
		}
	}
}
