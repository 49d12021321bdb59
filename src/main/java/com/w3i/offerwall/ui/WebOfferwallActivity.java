/*
 * Hosts the offer-wall page in a WebOfferwallWebView and loads the URL from the intent extra that
 * ActivityManager fills in. The view reports back through two callbacks: a close request finishes
 * the activity, and load progress shows in the title.
 */
package com.w3i.offerwall.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.w3i.offerwall.Constants;
import com.w3i.offerwall.custom.views.WebOfferwallWebView;
import com.w3i.offerwall.interfaces.OnWebOfferwallEvent;
import com.w3i.offerwall.listeners.OnWebViewProgressChanged;

/**
 * The web offer wall: the page at the URL it is started with, closed by the page or by Back.
 */
public class WebOfferwallActivity extends Activity implements OnWebOfferwallEvent, OnWebViewProgressChanged {
	private WebOfferwallWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Offers");
		webView = new WebOfferwallWebView(this);
		webView.setOnCloseOfferwall(this);
		// Both listeners are attached before the URL is set, so the events of the first load reach
		// this activity.
		webView.setOnProgressChangedListener(this);
		setContentView(webView);
		webView.setOfferwallUrl(getIntent().getStringExtra(Constants.INTENT_EXTRA_WEB_OFFERWALL_URL));
	}

	/**
	 * When the view reports that it can go back, the press is consumed and the activity stays
	 * open.
	 */
	@Override
	public void onBackPressed() {
		// canGoBack() steps back by itself when it can.
		if (!webView.canGoBack()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}

	@Override
	public void closeOfferwall() {
		finish();
	}

	@Override
	public void sendFeedback() {
		Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		mail.putExtra(Intent.EXTRA_SUBJECT, "Offer wall feedback");
		startActivity(Intent.createChooser(mail, "Send feedback"));
	}

	@Override
	public void progressChanged(WebView view, int newProgress) {
		// For example, 40 gives "Offers (loading 40%)", and at 100 the plain title returns.
		setTitle(newProgress < 100 ? "Offers (loading " + newProgress + "%)" : "Offers");
	}
}
