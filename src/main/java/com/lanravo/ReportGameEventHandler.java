/*
 * On report-game events, it logs the event and opens the result submission dialog activity,
 * passing the game result as a JSON string in the gameResultJSON extra.
 */
package com.lanravo;

import android.content.Context;
import android.content.Intent;

import com.lanravo.android.client.ui.SubmitGameResultDialogActivity;

public final class ReportGameEventHandler implements GameEventListener
{
    @Override
    public final void onEvent(Event event) 
    {
        if (event.type == Event.EventType.REPORT_GAME) 
        {
            ReportGameTask request = (ReportGameTask)event;
            Analytics.log("ACME", "ON GAME RESULT EVENT");
            // The context is fetched from the request's reference at this point, so it must still
            // be available when the event arrives.
            Context context = request.context.get();
            Intent intent = new Intent(context, SubmitGameResultDialogActivity.class);
            String jsonString = request.toJson().toString();
            intent.putExtra("gameResultJSON", jsonString);
            context.startActivity(intent);
        }
    }
}
