/*
 * Runs the SDK's server exchange on the calling thread. connect stores the app id and key and
 * fetches the connect answer. It then fetches the panel list and the full-screen ad from the
 * addresses that answer names, and only then copies those addresses and the refresh period into
 * Config. refresh reloads the panel list from Config.panelUrl, and release clears what connect
 * set. Every request goes through get, which turns a missing or unreadable answer into an
 * IOException.
 */
package com.jalvedex.cross.utils;

import com.jalvedex.cross.internal.Config;
import com.jalvedex.cross.internal.FullADActivity;
import com.jalvedex.cross.net.HttpRequest;
import com.jalvedex.cross.promotion.CrossPromotion;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Connects to the server, which names the SDK's addresses, and loads the panel and full-screen ad. */
public final class PromotionManager {
	public static int adType;
	/** The promoted app the full-screen ad shows, as the server gave it. */
	public static volatile JSONObject fullAd;

	public static void connect(String appId, String appKey, CrossPromotion.ConnectedDelegate delegate) {
		// The delegate is called on the same thread, after the blocking connect ends.
		delegate.finished(connect(appId, appKey));
	}

	/** Blocks until the server answered; true once the addresses, the panel and the full-screen ad came. */
	public static synchronized boolean connect(String appId, String appKey) {
		Config.APP_ID = appId;
		Config.appKey = appKey;
		try {
			JSONObject urls = new JSONObject(get(Config.serverUrl + "connect" + UrlHelper.getQueryString()));
			String panelUrl = urls.getString("panelUrl");
			PanelDataManager.getInstance().setArray(new JSONArray(get(panelUrl + UrlHelper.getQueryString())));
			fullAd = new JSONObject(get(urls.getString("fullAdUrl") + UrlHelper.getQueryString()));
			// Config is written only after all three requests succeeded, so a failure keeps the
			// old addresses. The panel array and fullAd, set above, may already be new.
			Config.refreshPeriod = urls.getLong("refreshPeriod");
			Config.panelUrl = panelUrl;
			Config.fullAdUrl = urls.getString("fullAdUrl");
			Config.pointUrl = urls.getString("pointUrl");
			Config.consumeUrl = urls.getString("consumeUrl");
			Config.connectUrl = urls.getString("connectUrl");
			return true;
		} catch (IOException | JSONException e) {
			FileUtils.log("connect failed: " + e);
			return false;
		}
	}

	/** Reloads the panel's apps; on failure the last ones stay. */
	public static void refresh() {
		try {
			// Before connect or after release, panelUrl is null and the address starts with
			// "null". The URL is then malformed, get throws, and the last array stays.
			PanelDataManager.getInstance().setArray(new JSONArray(get(Config.panelUrl + UrlHelper.getQueryString())));
		} catch (IOException | JSONException e) {
			FileUtils.log("refresh failed: " + e);
		}
	}

	public static synchronized void release() {
		Config.connectUrl = Config.panelUrl = Config.fullAdUrl = Config.pointUrl = Config.consumeUrl = null;
		PanelDataManager.getInstance().setArray(null);
		fullAd = null;
		FullADActivity.fullAdView = null;
	}

	private static String get(String url) throws IOException {
		final String[] body = new String[1];
		URL address = UrlHelper.buildUrl(url);
		if (address == null) {
			throw new IOException("no server address: " + url);
		}
		HttpRequest request = new HttpRequest(address);
		request.callback = new HttpRequest.ResponseCallback() {
			@Override
			public void onResponse(URLConnection urlConnection) {
				body[0] = UrlHelper.readContent(urlConnection);
			}

			@Override
			public void onFailure(int status) {
			}
		};
		request.run();
		// body stays null on a non-2xx status, a failed connection or an unreadable body, since
		// onFailure does nothing.
		if (body[0] == null) {
			throw new IOException("no answer from " + url);
		}
		return body[0];
	}
}
