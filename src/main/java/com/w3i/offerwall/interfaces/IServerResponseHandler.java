/*
 * Has one method per offer-wall operation, each given that operation's reply. Some methods also
 * get a Context for showing dialogs or opening screens. The balance methods take the app's
 * W3iListener and a flag that decides whether the server's messages are shown.
 */
package com.w3i.offerwall.interfaces;

import android.content.Context;

import com.w3i.common.Response;
import com.w3i.offerwall.W3iListener;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;

/**
 * Acts on the offer-wall servers' successful replies.
 */
public interface IServerResponseHandler {
	void handleCreateSession(Response response);

	void handleGetQualifiedOffers(Response response, Context context);

	void handleGetFeaturedOffer(Response response, Context context);

	void handleGetFeaturedOfferBanner(Response response);

	void handleSaveOfferClick(Context context, Response response, long offerId);

	void handleActionTaken(Response response, Context context);

	/** @return true while the balance flow goes on (a redeem was started) */
	boolean handleGetDeviceBalance(Response response, Context context, W3iListener currencyListener, boolean showMessages);

	/**
	 * balance is the GetDeviceBalance data the redeem was started from, so the implementation can
	 * hand those balances to the listener.
	 */
	void handleRedeemCurrency(Response response, Context context, W3iListener currencyListener,
			GetDeviceBalanceResponseData balance, boolean showMessages);

	void handleGetHistory(Response response);

	void handleEndSession(Response response);
}
