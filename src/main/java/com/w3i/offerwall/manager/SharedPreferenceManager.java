package com.w3i.offerwall.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The balances fetched and redeemed, kept as the server's JSON until the app takes them; storing
 * null clears one.
 */
public class SharedPreferenceManager {
	private static final String BALANCES = "Balances";
	private static final String REDEEM_BALANCE = "RedeemBalance";
	private final SharedPreferences preferences;

	public SharedPreferenceManager(Context context) {
		// One private file shared by all instances; its values persist across launches.
		preferences = context.getSharedPreferences("w3i_offerwall", Context.MODE_PRIVATE);
	}

	public String loadBalances() {
		return preferences.getString(BALANCES, null);
	}

	public String loadRedeemBalance() {
		return preferences.getString(REDEEM_BALANCE, null);
	}

	public void storeBalances(String json) {
		// commit() writes synchronously on the calling thread. putString with null removes the
		// key, so the matching load returns null.
		preferences.edit().putString(BALANCES, json).commit();
	}

	public void storeRedeemBalance(String json) {
		preferences.edit().putString(REDEEM_BALANCE, json).commit();
	}
}
