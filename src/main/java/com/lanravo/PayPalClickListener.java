/*
 * Opens the PayPal payment screen on a click. Each field of the PayPalRequest except userId goes
 * in as an Intent extra, and the answer comes back to the starting activity's onActivityResult
 * under request code 1945.
 */
package com.lanravo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.paypal.android.PayPalActivity;

/** Pays with PayPal: its payment screen, answering on request 1945. */
public final class PayPalClickListener implements View.OnClickListener {
  private final PayPalRequest request;

  public PayPalClickListener(PayPalRequest request) {
    this.request = request;
  }

  @Override
  public void onClick(View view) {
    // The view is disabled first so a second tap cannot start a second payment, and nothing in
    // this listener enables it again. The view's context must be an Activity, or the cast below
    // fails.
    view.setEnabled(false);
    ((Activity) view.getContext()).startActivityForResult(new Intent(view.getContext(), PayPalActivity.class)
        .putExtra("appId", request.appId).putExtra("serverInfo", request.serverInfo)
        .putExtra("merchant", request.merchant).putExtra("recipient", request.recipient)
        .putExtra("ipnUrl", request.ipnUrl).putExtra("customData", request.customData)
        .putExtra("sandbox", request.sandbox), 1945);
  }
}
