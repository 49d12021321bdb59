/*
 * Service callback that, once the client service is ready, puts the score map it was built with
 * into the shared resource extras under CURRENT_SCORE, but only when a current tournament is found
 * among the cached objects.
 */
package com.lanravo;

import android.content.Context;

import com.lanravo.android.core.LanravoClientService;
import com.lanravo.android.io.NetworkTaskManager;

import java.util.HashMap;

public final class CurrentScoreInjector implements LanravoClientService.ServiceCallback
{
	private Context context;
	private HashMap score;

	public CurrentScoreInjector(Context context, HashMap score)
	{
    	this.context = context;
		this.score = score;
    }
		
	@Override
	public final void onServiceReady(ResourceResolver resources, NetworkTaskManager networkTaskManager)
	{
		CurrentTournament currentTournament = (CurrentTournament)Analytics.loadCachedObject(this.context, "CURRENT_TOURNAMENT");
	
		// With no cached tournament the extras are left untouched, so any earlier CURRENT_SCORE
		// entry stays.
		if (currentTournament != null)
		{
			resources.getExtras().put("CURRENT_SCORE", this.score);
		}
	}
}
