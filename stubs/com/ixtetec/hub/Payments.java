/*
 * Stand-in for the carriers' and Google Play's payment records, read by the store SDK stand-ins
 * and the stand-in billing server: nothing is paid unless a test's own call pays for a product.
 */
package com.ixtetec.hub;

import java.util.HashSet;
import java.util.Set;

public final class Payments {
	private static final Set<String> paid = new HashSet<String>();

	/** A test's call: the user has paid for this product. */
	public static synchronized void pay(String productId) {
		paid.add(productId);
	}

	public static synchronized boolean isPaid(String productId) {
		return paid.contains(productId);
	}

	public static synchronized void clear() {
		paid.clear();
	}
}
