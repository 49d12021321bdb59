/*
 * Stand-in for Google Play's in-app billing service (a billing service is not rebuilt): billing is
 * supported, and a purchase is made only for a product that Payments holds as paid.
 */
package com.android.vending.billing;

import com.ixtetec.hub.Payments;

public final class MarketBilling {
	public static boolean isBillingSupported() {
		return true;
	}

	public static boolean purchase(String itemId) {
		return Payments.isPaid(itemId);
	}
}
