/*
 * Process-wide static store for the publisher's app details, listeners and last featured offer,
 * read and written through plain static getters and setters. Nothing here is synchronized, and
 * each value stays until it is replaced or the process ends.
 */
package com.w3i.offerwall.manager;

import android.content.Context;

import com.w3i.advertiser.AdvertiserSharedData;
import com.w3i.offerwall.W3iListener;
import com.w3i.offerwall.business.GetFeaturedOfferResponseData;
import com.w3i.offerwall.listeners.ResponseListener;

/**
 * What the publisher side shares: the app's details, the listeners waiting for results and the
 * cached featured offer.
 */
public class PublisherSharedDataManager {
	/**
	 * A static reference keeps whatever context is passed in alive for as long as this class holds
	 * it.
	 */
	private static Context context;
	/**
	 * Zero until setAppId is called.
	 */
	private static int appId;
	private static String applicationName;
	private static String publisherUserId;
	private static String packageName;
	private static W3iListener currencyListener;
	private static ResponseListener featuredAlertListener;
	/**
	 * Defaults to true, so the featured-offer dialog stays on unless a caller turns it off.
	 */
	private static boolean showFeaturedOfferDialog = true;
	/**
	 * Cached reply of the last featured-offer request, or null if none was stored.
	 */
	private static GetFeaturedOfferResponseData featuredOffer;

	public static Context getContext() {
		return context;
	}

	/** Also the advertiser side's context, which the request queue runs by. */
	public static void setContext(Context context) {
		PublisherSharedDataManager.context = context;
		// The same context goes to AdvertiserSharedData, so the two sides stay in step as long as
		// the context is set through here.
		AdvertiserSharedData.setContext(context);
	}

	public static int getAppId() {
		return appId;
	}

	public static void setAppId(int appId) {
		PublisherSharedDataManager.appId = appId;
	}

	public static String getApplicationName() {
		return applicationName;
	}

	public static void setApplicationName(String applicationName) {
		PublisherSharedDataManager.applicationName = applicationName;
	}

	public static String getPublisherUserId() {
		return publisherUserId;
	}

	public static void setPublisherUserId(String publisherUserId) {
		PublisherSharedDataManager.publisherUserId = publisherUserId;
	}

	public static String getPackageName() {
		return packageName;
	}

	public static void setPackageName(String packageName) {
		PublisherSharedDataManager.packageName = packageName;
	}

	public static void setCurrencyListener(W3iListener currencyListener) {
		PublisherSharedDataManager.currencyListener = currencyListener;
	}

	public static ResponseListener getFeaturedAlertListener() {
		return featuredAlertListener;
	}

	public static void setFeaturedAlertListener(ResponseListener featuredAlertListener) {
		PublisherSharedDataManager.featuredAlertListener = featuredAlertListener;
	}

	public static boolean isShowFeaturedOfferDialog() {
		return showFeaturedOfferDialog;
	}

	public static void setShowFeaturedOfferDialog(boolean show) {
		showFeaturedOfferDialog = show;
	}

	public static GetFeaturedOfferResponseData getFeaturedOffer() {
		return featuredOffer;
	}

	/**
	 * Passing null drops the cached offer.
	 */
	public static void setFeaturedOffer(GetFeaturedOfferResponseData featuredOffer) {
		PublisherSharedDataManager.featuredOffer = featuredOffer;
	}
}
