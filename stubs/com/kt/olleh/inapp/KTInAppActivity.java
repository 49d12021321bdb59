/*
 * Stand-in for KT's olleh in-app purchase SDK (a billing service is not rebuilt): the payment
 * answers at once, completed only for a product that Payments holds as paid.
 */
package com.kt.olleh.inapp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ixtetec.hub.Payments;

public class KTInAppActivity extends Activity {
	private OnInAppListener listener;

	public void init(OnInAppListener inAppListener) {
		listener = inAppListener;
	}

	public void purchase(String appId, String itemId) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (Payments.isPaid(itemId)) {
				listener.OnResultPurchase(itemId);
			} else {
				listener.OnError("PAY_CANCEL", "The payment was not made.");
			}
		});
	}
}
