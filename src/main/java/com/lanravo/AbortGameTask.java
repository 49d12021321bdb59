package com.lanravo;

import com.lanravo.android.io.NetworkTaskManager;

/**
 * background task to abort a tournament in progress.
 * 
 */
public final class AbortGameTask extends Event {

	/**
	 * tournament to abort.
	 */
	public CurrentTournament tournament;

	/**
	 * callback handler.
	 */
	public ResourceResolver resourceResolver;

	/**
	 * network task manager for this task.
	 */
	public NetworkTaskManager taskManager;

	/**
	 * constructor to reference classes needed for background network tasks.
	 * 
	 * @param uiHandler callback handler
	 * @param networkTaskManager reference back to network task manager
	 * @param unfinalizedTournament tournament to abort
	 */
	public AbortGameTask(final ResourceResolver uiHandler, 
			final NetworkTaskManager networkTaskManager,
			final CurrentTournament unfinalizedTournament) {
		super(null, null, Event.EventType.ABORT_GAME);
		resourceResolver = uiHandler;
		tournament = unfinalizedTournament;
		taskManager = networkTaskManager;
	}
}
