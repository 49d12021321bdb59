package com.w3i.offerwall.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.w3i.offerwall.Constants;
import com.w3i.offerwall.ui.WebOfferwallActivity;

/**
 * Starts the offer wall and the store. The callers may hand in the application context, so every
 * activity starts in a new task.
 */
public class ActivityManager {
	/** The offer wall: the web offer wall of the open session (none without a session). */
	public void startOfferwallActivity(Context context) {
		// getSessionId() dereferences the session, so check SessionManager.hasSession() before
		// calling this.
		startWebOfferwallActivity(context, Constants.WEB_OFFERWALL_URL_AFPP + SessionManager.getSessionId());
	}

	public void startWebOfferwallActivity(Context context, String url) {
		Intent intent = new Intent(context, WebOfferwallActivity.class);
		intent.putExtra(Constants.INTENT_EXTRA_WEB_OFFERWALL_URL, url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void moveToMarket(Context context, String url) {
		// url must be a full URI. If no app handles its scheme, startActivity throws
		// ActivityNotFoundException.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
