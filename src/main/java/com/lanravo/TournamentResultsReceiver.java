package com.lanravo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanravo.android.gcm.SGCMIntentService;

/**
 * The last receiver of the ordered tournament-results broadcast: shows the results notification
 * unless a screen showing that tournament took the broadcast.
 */
public final class TournamentResultsReceiver extends BroadcastReceiver {
    private final SGCMIntentService service;

    public TournamentResultsReceiver(SGCMIntentService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (getResultCode() == Activity.RESULT_OK) {
            SGCMIntentService.showTournamentResultNotification(service, intent);
        }
    }
}
