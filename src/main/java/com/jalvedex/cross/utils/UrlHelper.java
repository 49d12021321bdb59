package com.jalvedex.cross.utils;

import android.provider.Settings;

import com.jalvedex.cross.internal.Config;
import com.jalvedex.cross.promotion.CrossPromotion;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The parameters every request carries (app, key, device, virtual id), and reading answers. */
public final class UrlHelper {
	/** Set by VirtualIdReceiver once a companion app returned it. */
	public static String virtualId;

	public static String getParams() {
		// CrossPromotion.ctx must be set before any request is built.
		String udid = Settings.Secure.getString(CrossPromotion.ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Starts with '&'. An unset id or key goes in as an empty value.
		return "&app_id=" + encode(Config.APP_ID) + "&key=" + encode(Config.appKey) + "&udid=" + encode(udid)
				+ (virtualId == null ? "" : "&vid=" + encode(virtualId));
	}

	public static String getQueryString() {
		// The first '&' becomes '?': "&app_id=a&key=k&udid=u" gives "?app_id=a&key=k&udid=u".
		return "?" + getParams().substring(1);
	}

	/** null for a malformed address. */
	public static URL buildUrl(String url) {
		try {
			return new URL(url);
		} catch (MalformedURLException e) {
			FileUtils.log("bad url " + url);
			return null;
		}
	}

	/** The body of the answer, or null when it can't be read. */
	public static String readContent(URLConnection urlConnection) {
		try (InputStream in = urlConnection.getInputStream()) {
			// The whole body as UTF-8. The try closes the stream either way.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			FileUtils.log("read failed: " + e);
			return null;
		}
	}

	private static String encode(String value) {
		// Form encoding in UTF-8, so a space becomes '+'. A null becomes empty.
		return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
	}
}
