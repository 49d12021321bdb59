package com.lanravo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanravo.android.gcm.SGCMIntentService;

/** The last receiver of a tournament's results: unless a screen showing them took them, a notification. */
public final class TournamentResultsReceiver extends BroadcastReceiver {
  private final SGCMIntentService service;

  public TournamentResultsReceiver(SGCMIntentService service) {
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Ordered broadcast: a screen that took the results changes the code from RESULT_OK, so no
    // notification is shown.
    if (getResultCode() == Activity.RESULT_OK) {
      SGCMIntentService.showTournamentResultNotification(service, intent);
    }
  }
}
