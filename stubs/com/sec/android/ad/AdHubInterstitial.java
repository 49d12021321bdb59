/*
 * Stand-in for Samsung AdHub: the full-screen ad. Started, it shows a plain full-screen
 * placeholder on the main thread and reports it received; a tap closes it and reports that.
 */
package com.sec.android.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdHubInterstitial {
	private final Context context;
	private AdInterstitialListener listener;

	public AdHubInterstitial(Context context, String inventoryId) {
		this.context = context;
	}

	public void setListener(AdInterstitialListener listener) {
		this.listener = listener;
	}

	public void startAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (context instanceof Activity && ((Activity) context).isFinishing()) {
					listener.onAdInterstitialFailed(AdHubInterstitial.this, new IllegalStateException("activity finishing"));
					return;
				}
				final Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
				TextView ad = new TextView(context);
				ad.setText("AdHub interstitial (tap to close)");
				ad.setTextColor(Color.WHITE);
				ad.setBackgroundColor(Color.rgb(120, 40, 160));
				ad.setGravity(Gravity.CENTER);
				ad.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						listener.onAdInterstitialClosed(AdHubInterstitial.this);
					}
				});
				dialog.setContentView(ad);
				dialog.show();
				listener.onAdInterstitialReceived(AdHubInterstitial.this);
			}
		});
	}
}
