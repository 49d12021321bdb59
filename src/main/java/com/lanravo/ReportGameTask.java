package com.lanravo;

import android.content.Context;

import com.lanravo.android.io.NetworkTaskManager;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * background task to report the user's game results to the server.
 * 
 */
public final class ReportGameTask extends Event {
	/**
	 * map containing game metrics result data.
	 */
	private Map metrics;

	/**
	 * information for the tournament that's being reported.
	 */
	private CurrentTournament tournament;

	/**
	 * caller's context.
	 */
	public WeakReference<Context> context;

	/**
	 * constructor for ReportGame object.
	 * 
	 * @param lanravoCallback callback handler
	 * @param appContext application context
	 * @param networkTaskManager network task manager to perform the event
	 * @param gameMetrics map containing game metric/result data
	 * @param resultData tournament metadata for the tournament in progress
	 */
	public ReportGameTask(final ResourceResolver lanravoCallback, 
			final Context appContext,
			final NetworkTaskManager networkTaskManager, 
			final Map gameMetrics,
			final CurrentTournament resultData) {
		super(null, null, Event.EventType.REPORT_GAME);
		metrics = gameMetrics;
		tournament = resultData;
		
		// A weak reference, so the pending task does not keep the context alive.
		this.context = new WeakReference<Context>(appContext);
	}

	/**
	 * builds the JSON request body for the game results.
	 * 
	 * @return json, or null on failure
	 */
	public final JSONObject toJson() {
		JSONObject result = null;
		try {
			result = new JSONObject();
			result.put("tournamentId", tournament.tournamentId);
			
			JSONArray resultsArray = new JSONArray();
			JSONObject resultEntry = new JSONObject();
			resultEntry.put("playerId", tournament.playerId);
			resultEntry.put("entryId", tournament.entryId);
			// Every report sends gamestatus 3.
			resultEntry.put("gamestatus", 3);

			JSONArray metricsArray = new JSONArray();
			for (Object key : metrics.keySet()) {
				JSONObject metric = new JSONObject();
				// Metric names are lowercased with Locale.US, so locales such as Turkish do not
				// change the letters.
				metric.put("name", key.toString().toLowerCase(Locale.US));
				// A null metric value throws NullPointerException, which is not caught here.
				metric.put("value", metrics.get(key).toString());
				metricsArray.put(metric);
			}
			
			resultEntry.put("metrics", metricsArray);
			resultsArray.put(resultEntry);
			
			result.put("results", resultsArray);
		} catch (JSONException ex) {
			Analytics.report(TrackerFactory.getTracker(AppTracker.type), 
					ex);
			ex.printStackTrace();
			// The caller must handle null, not a partial body.
			result = null;
		}

		return result;
	}	
}
