/*
 * Stand-in for PayPal's payment screen (the mobile payments library): a payment service, so it
 * answers unpaid: the screen closes at once with RESULT_CANCELED.
 */
package com.paypal.android;

import android.app.Activity;
import android.os.Bundle;

public class PayPalActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
