package com.lanravo;

import android.content.Context;

import com.lanravo.android.io.NetworkTaskManager;

import java.lang.ref.WeakReference;

/**
 * background task to start a tournament.
 * 
 */
public final class StartGameTask extends Event {
	
	/**
	 * milliseconds left before the game starts; above 0 the start counts down.
	 */
	public long countdownMillis;
	
	/**
	 * information for the tournament that's being started.
	 */
	public CurrentTournament tournament;
	
	
	/**
	 * callback handler.
	 */
	public ResourceResolver game;
	
	/**
	 * network task manager for this task.
	 */
	public NetworkTaskManager taskManager;

	/**
	 * calling context.
	 */
	public WeakReference<Context> contextRef;
	
	/**
	 * constructor to reference classes needed for background network tasks.
	 * 
	 * @param uiHandler callback handler
	 * @param networkTaskManager reference back to network task manager
	 * @param appContext caller's context
	 * @param tourneyData tournament information
	 */
	public StartGameTask(final ResourceResolver uiHandler, 
			final NetworkTaskManager networkTaskManager, 
			final Context appContext,
			final CurrentTournament tourneyData) {
		this(uiHandler, networkTaskManager, appContext, tourneyData, 0L);
	}
		
	/**
	 * constructor to reference classes needed for background network tasks.
	 * 
	 * @param uiHandler callback handler
	 * @param networkTaskManager reference back to network task manager
	 * @param appContext caller's context
	 * @param tourneyData tournament information
	 * @param countdownMillis milliseconds left before the game starts
	 */
	public StartGameTask(final ResourceResolver uiHandler, 
			final NetworkTaskManager networkTaskManager, 
			final Context appContext,
			final CurrentTournament tourneyData, 
			final long countdownMillis) {
		super(null, null, Event.EventType.START_GAME);
		tournament = tourneyData;
		this.countdownMillis = countdownMillis;
		game = uiHandler;
		// Weak, so the context may be collected before the task runs.
		contextRef = new WeakReference<Context>(appContext);
		
		taskManager = networkTaskManager;
	}
}
