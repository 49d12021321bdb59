package com.w3i.offerwall.communication;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.w3i.common.Log;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.common.Response;
import com.w3i.offerwall.W3iCurrencyListener;
import com.w3i.offerwall.W3iListener;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.GetFeaturedOfferResponseData;
import com.w3i.offerwall.business.RedeemDeviceBalanceResponseData;
import com.w3i.offerwall.interfaces.IServerResponseHandler;
import com.w3i.offerwall.listeners.OnGetCTAOffersCompletedListener;
import com.w3i.offerwall.listeners.ResponseListener;
import com.w3i.offerwall.manager.ActivityManager;
import com.w3i.offerwall.manager.DialogManager;
import com.w3i.offerwall.manager.JsonParserFactory;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.manager.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Acts on the servers' successful replies, on the UI thread.
 */
public class ServerResponseHandler implements IServerResponseHandler {

	/** CreateSessionRequest's reply has already kept the session, on the worker thread. */
	@Override
	public void handleCreateSession(Response response) {
		// The id comes from SessionManager, not the reply, because CreateSessionRequest already
		// stored it.
		Log.d("ServerResponseHandler: session " + (SessionManager.hasSession() ? SessionManager.getSessionId() : "none"));
	}

	/** The offers are shown by the web offer wall; no list is kept here. */
	@Override
	public void handleGetQualifiedOffers(Response response, Context context) {
		Log.d("ServerResponseHandler: qualified offers " + response.getResponse());
	}

	/** Caches the featured offer (or none), tells the waiting listener, and shows it if asked. */
	@Override
	public void handleGetFeaturedOffer(Response response, Context context) {
		// A null parse result and a missing Offer both count as not found.
		GetFeaturedOfferResponseData data = JsonParserFactory.getFeaturedOffer(response.getResponse());
		boolean found = data != null && data.getOffer() != null;
		// Only a reply that has an offer is cached. Otherwise the cache is cleared to null.
		PublisherSharedDataManager.setFeaturedOffer(found ? data : null);
		ResponseListener listener = PublisherSharedDataManager.getFeaturedAlertListener();
		// The listener is cleared before it runs, so it is told only once, even if it starts
		// another fetch.
		PublisherSharedDataManager.setFeaturedAlertListener(null);
		if (listener != null) {
			listener.onComplete(found);
		}
		if (found && PublisherSharedDataManager.isShowFeaturedOfferDialog()) {
			DialogManager.getInstance().showFeaturedOfferDialog(context, data);
		}
		// The flag goes back to true after every reply, so turning it off skips only this one
		// dialog.
		PublisherSharedDataManager.setShowFeaturedOfferDialog(true);
	}

	/** The featured-offer banner is not part of this app. */
	@Override
	public void handleGetFeaturedOfferBanner(Response response) {
		Log.d("ServerResponseHandler: featured offer banner " + response.getResponse());
	}

	/** The click is recorded: on to the store page the server redirects to. */
	@Override
	public void handleSaveOfferClick(Context context, Response response, long offerId) {
		// Throws when the reply is not a JSON object or lacks RedirectUrl. The store page is not
		// opened then.
		String url = JsonParser.parseString(response.getResponse()).getAsJsonObject().get("RedirectUrl").getAsString();
		Log.d("ServerResponseHandler: offer " + offerId + " clicked, opening " + url);
		new ActivityManager().moveToMarket(context, url);
	}

	@Override
	public void handleActionTaken(Response response, Context context) {
		Log.d("ServerResponseHandler: action reported " + response.getResponse());
	}

	/** Redeems the balances there are (and returns true), or tells the listener there are none. */
	@Override
	public boolean handleGetDeviceBalance(Response response, Context context, W3iListener currencyListener, boolean showMessages) {
		GetDeviceBalanceResponseData balance = JsonParserFactory.getAvailableDeviceBalance(response.getResponse());
		// A null parse result, a missing list and an empty list all mean there is nothing to
		// redeem.
		if (balance != null && balance.getBalances() != null && balance.getBalances().size() > 0) {
			// The listener is told later, from handleRedeemCurrency, once the redeem reply
			// arrives.
			ServerRequestManager.getInstance().redeemCurrency(balance, currencyListener, context, showMessages);
			return true;
		}
		// Only a W3iCurrencyListener hears the result. Other W3iListener types are told nothing.
		if (currencyListener instanceof W3iCurrencyListener) {
			((W3iCurrencyListener) currencyListener).onRedeem(new ArrayList<Balance>());
		}
		return false;
	}

	/** Unless the server refused the redeem, the balances are the user's now; shows its messages if asked. */
	@Override
	public void handleRedeemCurrency(Response response, Context context, W3iListener currencyListener,
			GetDeviceBalanceResponseData balance, boolean showMessages) {
		RedeemDeviceBalanceResponseData redeem = JsonParserFactory.getRedeemDeviceBalance(response.getResponse());
		// The dialog is shown even when the redeem was refused, so its violations reach the user.
		if (showMessages && redeem != null) {
			DialogManager.getInstance().showMessagesDialog(context, redeem.getMessages(), redeem.getViolations());
		}
		// An unreadable reply or any violation means nothing was redeemed, and the listener gets
		// an empty list.
		boolean redeemed = redeem != null && (redeem.getViolations() == null || redeem.getViolations().isEmpty());
		if (currencyListener instanceof W3iCurrencyListener) {
			((W3iCurrencyListener) currencyListener).onRedeem(redeemed ? balance.getBalances() : new ArrayList<Balance>());
		}
	}

	@Override
	public void handleGetHistory(Response response) {
		Log.d("ServerResponseHandler: history " + response.getResponse());
	}

	@Override
	public void handleEndSession(Response response) {
		// With no session, every OfferwallRequest is skipped and CreateSessionRequest can run
		// again.
		SessionManager.setSession(null);
	}

	public void handleGetCTAOffers(Response response, OnGetCTAOffersCompletedListener listener) {
		// Expects the reply to be a JSON object holding a CTAOffers array.
		CTAOffer[] offers = new Gson().fromJson(
				JsonParser.parseString(response.getResponse()).getAsJsonObject().get("CTAOffers"), CTAOffer[].class);
		if (listener != null) {
			// Arrays.asList gives a fixed-size list backed by the array, so the listener cannot
			// add or remove items.
			listener.onCompletion(true, Arrays.asList(offers));
		}
	}

	public void handleCTAOfferClick(Response response, OnTaskCompletedListener listener) {
		if (listener != null) {
			// The body is passed on unparsed.
			listener.onTaskCompleted(response.getResponse());
		}
	}
}
