/*
 * Stand-in for SK Telecom's T store in-app purchase SDK (a billing service is not rebuilt): the
 * payment popup answers at once, completed only for a product that Payments holds as paid.
 */
package com.feelingk.iap;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ixtetec.hub.Payments;

public class IAPActivity extends Activity {
	private IAPLibSetting setting;

	public void IAPLibInit(IAPLibSetting libSetting) {
		setting = libSetting;
	}

	public void popPurchaseDlg(String productId, String tId, String bpInfo, String name) {
		final IAPLib.OnClientListener listener = setting.ClientListener;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!listener.onItemQueryComplete()) {
				listener.onDlgError();
			} else if (Payments.isPaid(productId)) {
				listener.onItemPurchaseComplete();
			} else {
				listener.onDlgPurchaseCancel();
			}
		});
	}
}
