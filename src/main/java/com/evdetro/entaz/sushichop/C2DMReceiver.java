/*
 * Extends the ixtetec C2DM receiver only to add debug logging: the constructor and both callbacks
 * run the superclass behavior first and then write a log line, with the error line carrying
 * errorId.
 */
package com.evdetro.entaz.sushichop;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class C2DMReceiver extends ixtetec.c2dm.C2DMReceiver {
  public C2DMReceiver() {
    super();
    Log.d("Ixtetec", "C2DM started");
  }

  /**
   * Called when a cloud message has been received.
   */
  @Override
  public void onMessage(Context context, Intent intent) {
    super.onMessage(context, intent);
    Log.d("Ixtetec", "C2DMReceiver msg recvd");
  }

  @Override
  public void onError(Context context, String errorId) {
    super.onError(context, errorId);
    Log.d("Ixtetec", "C2DMReceiver error " + errorId);
  }
}
