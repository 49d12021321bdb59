/*
 * Hosts an interstitial full screen: onCreate reads the URL and HTML that MAAPManager puts in the
 * intent, loads them into a new MAAPInterstitial, and finishes itself when the page asks to be
 * dismissed.
 */
package com.w3i.offerwall.maap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * This activity is a full screen wrapper around the
 * {@link com.w3i.offerwall.maap.MAAPInterstitial}.
 * 
 */
public class MAAPInterstitialActivity extends Activity {

	public static final String INTENT_EXTRA_HTML_DATA = "InterstitialHtmlData";
	public static final String INTENT_EXTRA_URL = "InterstitialUrl";

	private MAAPInterstitial interstitial;

	private String url;
	private String htmlData;

    private MAAPInterstitial.OnDismiss onDismissListener = new MAAPInterstitial.OnDismiss() {
		@Override
		public void onDismiss(WebView view){
			finish();
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		interstitial = new MAAPInterstitial(this);
		url = getIntent().getStringExtra(INTENT_EXTRA_URL);
		htmlData = getIntent().getStringExtra(INTENT_EXTRA_HTML_DATA);

		setContentView(interstitial);
		interstitial.setOnDismissListener(onDismissListener);
		// The URL serves as the base URL, so relative links in the HTML resolve against it; a
		// missing extra arrives as null.
		interstitial.loadDataWithBaseURL(url, htmlData, "text/html", "UTF-8", null);
	}

	@Override
	protected void onDestroy() {
		interstitial.destroy();
		super.onDestroy();
	}
}
