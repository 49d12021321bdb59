package com.lanravo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.paypal.android.PayPalActivity;

/** Pays the deposit with PayPal: its screen answers the deposit screen under request 1945. */
public final class PayPalClickListener implements View.OnClickListener {
  private final PayPalRequest request;

  public PayPalClickListener(PayPalRequest request) {
    this.request = request;
  }

  @Override
  public void onClick(View view) {
    view.setEnabled(false);
    Activity activity = (Activity) view.getContext();
    Intent intent = new Intent(activity, PayPalActivity.class);
    intent.putExtra("appId", request.appId);
    intent.putExtra("serverInfo", request.serverInfo);
    intent.putExtra("merchant", request.merchant);
    intent.putExtra("recipient", request.recipient);
    intent.putExtra("ipnUrl", request.ipnUrl);
    intent.putExtra("customData", request.customData);
    intent.putExtra("sandbox", request.sandbox);
    activity.startActivityForResult(intent, 1945);
  }
}
