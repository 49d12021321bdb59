package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The reply to GetDeviceBalance: the balances waiting to be redeemed.
 */
public class GetDeviceBalanceResponseData {
	/**
	 * Null when the reply has no Balances key. The handler treats that as nothing to redeem.
	 */
	@SerializedName("Balances")
	private ArrayList<Balance> balances;

	public ArrayList<Balance> getBalances() {
		return balances;
	}
}
