/* Stand-in for Samsung AdHub: what a full-screen ad reports. */
package com.sec.android.ad;

public interface AdInterstitialListener {
	void onAdInterstitialReceived(AdHubInterstitial ad);

	void onAdInterstitialFailed(AdHubInterstitial ad, Exception e);

	void onAdInterstitialClosed(AdHubInterstitial ad);
}
