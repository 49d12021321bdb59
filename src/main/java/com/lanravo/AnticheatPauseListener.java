/*
 * Once the client service is ready, this pauses every active anticheat module. It works for the
 * tournament entry saved in the cache under CURRENT_TOURNAMENT, and passes the held activity and
 * the entry id as a string.
 */
package com.lanravo;

import android.app.Activity;

import com.lanravo.android.core.LanravoClientService.ServiceCallback;
import com.lanravo.android.io.NetworkTaskManager;

public final class AnticheatPauseListener implements ServiceCallback {
	private Activity activity;
	
	public AnticheatPauseListener(final Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onServiceReady(final ResourceResolver serviceResolver, final NetworkTaskManager taskManager) {
		// get the stored entry id
		final CurrentTournament tournament = (CurrentTournament)Analytics.loadCachedObject(this.activity, "CURRENT_TOURNAMENT");
		
		// With no cached tournament nothing is paused, so this callback does nothing outside a
		// tournament.
		if (tournament != null) {
			final AntiCheatRegistry registry = serviceResolver.getAntiCheatRegistry();
			final String entryId = String.valueOf(tournament.entryId);
			
			Analytics.log("LANRAVO", "Pausing anticheat modules.");
			
			// pause every module that is currently active
			for (final String moduleName : registry.modules.keySet()) {
				final AntiCheatModule module = registry.modules.get(moduleName);
				
				// Modules that are not active are left untouched.
				if (module.isActive()) {
					Analytics.log("LANRAVO", "Pausing " + moduleName);
					module.pause(this.activity, entryId);
				}
			}
		}
	}
}
