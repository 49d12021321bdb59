package com.w3i.offerwall;

import com.w3i.offerwall.business.Balance;

import java.util.List;

/**
 * ServerResponseHandler passes an empty list, never null, when nothing was redeemed.
 */
public interface W3iCurrencyListener extends W3iListener {
	/** The balances just redeemed for the user; empty when there were none. */
	void onRedeem(List<Balance> balances);
}
