/*
 * Posts the session and the balance list from an earlier GetDeviceBalance reply to the
 * RedeemCurrency operation, under the key Balances.
 */
package com.w3i.offerwall.communication.requests;

import com.w3i.offerwall.business.GetDeviceBalanceResponseData;

import java.util.Map;

/**
 * Redeems the balances that GetDeviceBalance gave.
 */
public class RedeemCurrencyRequest extends OfferwallRequest {
	private GetDeviceBalanceResponseData balance;

	public RedeemCurrencyRequest() {
		super("RedeemCurrency");
	}

	public void setDeviceBalance(GetDeviceBalanceResponseData balance) {
		this.balance = balance;
	}

	@Override
	void addInputs(Map<String, Object> body) {
		// setDeviceBalance must come first, because a null balance throws here when the body is
		// built.
		body.put("Balances", balance.getBalances());
	}
}
