/*
 * Stand-in for PayPal's payment screen, a billing service that is not rebuilt: no payment is made,
 * so it answers "cancelled" (RESULT_CANCELED, no pay key) to the screen that started it.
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
