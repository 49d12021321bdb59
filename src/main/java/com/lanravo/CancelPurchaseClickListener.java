/*
 * Dialog button handler for declining a taunt purchase. It dismisses the dialog and records a
 * "Taunt Purchase Cancelled" event, using the activity held by the TauntItemClickListener.
 */
package com.lanravo;

import android.content.DialogInterface;

import com.lanravo.android.client.ui.TauntActivity;

/** The taunt is not bought. */
public final class CancelPurchaseClickListener implements DialogInterface.OnClickListener {
  private final TauntItemClickListener listener;

  public CancelPurchaseClickListener(TauntItemClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    TauntActivity.trackEvent(listener.activity, "Taunt Purchase Cancelled");
  }
}
