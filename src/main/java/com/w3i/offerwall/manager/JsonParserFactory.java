/*
 * Turns the server's JSON replies into response objects with one shared Gson. Each public method
 * passes its target class to parse, which returns null both for a null input and for any parse
 * failure, so callers need only a null check.
 */
package com.w3i.offerwall.manager;

import com.google.gson.Gson;
import com.w3i.common.Log;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.GetFeaturedOfferResponseData;
import com.w3i.offerwall.business.RedeemDeviceBalanceResponseData;
import com.w3i.offerwall.business.SessionResponseData;

/**
 * Reads the servers' JSON replies; null for a missing or unreadable one.
 */
public class JsonParserFactory {
	private static final Gson GSON = new Gson();

	public static SessionResponseData getSessionResponse(String json) {
		return parse(json, SessionResponseData.class);
	}

	public static GetFeaturedOfferResponseData getFeaturedOffer(String json) {
		return parse(json, GetFeaturedOfferResponseData.class);
	}

	public static GetDeviceBalanceResponseData getAvailableDeviceBalance(String json) {
		return parse(json, GetDeviceBalanceResponseData.class);
	}

	public static RedeemDeviceBalanceResponseData getRedeemDeviceBalance(String json) {
		return parse(json, RedeemDeviceBalanceResponseData.class);
	}

	/**
	 * A failure is logged with the target type's name, such as "cannot read SessionResponseData",
	 * and is returned as null.
	 */
	private static <T> T parse(String json, Class<T> type) {
		try {
			return json == null ? null : GSON.fromJson(json, type);
		} catch (Exception e) {
			Log.e("JsonParserFactory: cannot read " + type.getSimpleName(), e);
			return null;
		}
	}
}
