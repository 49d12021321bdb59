package com.lanravo;

import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * java object wrapping the attributes for Tournament.
 * 
 */
public final class Tournament {
	/**
	 * date created comparator.
	 */
	public static Comparator<Tournament> dateCreatedComparator =
		new DateCreatedComparator();
	
	/**
	 * enumeration of possible states a Tournament can be.
	 *
	 */
	public enum TournamentState {
		/**
		 * unknown.
		 */
		UNKNOWN("Unknown"),
		
		/**
		 * completed.
		 */
		COMPLETE("Complete"),
		
		/**
		 * started.
		 */
		STARTED("Started"),
		
		/**
		 * aborted.
		 */
		ABORTED("Aborted"),
		
		/**
		 * waiting.
		 */
		WAITING("Waiting"),
		
		/**
		 * canceled.
		 */
		CANCELED("Canceled");

		/**
		 * human readable description.
		 */
		private String label;
		
		/**
		 * constructor.
		 * 
		 * @param desc human readable description
		 */
		TournamentState(final String desc) {
			label = desc;
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public final String toString() {
			return label;
		}
	}
	
	/**
	 * tournament identifier.
	 */
	public int tournamentId;
	
	/**
	 * user's position in the tournament.
	 */
	public int position;
	
	/**
	 * tournament's human readable name.
	 */
	public String tournamentName;
	
	/**
	 * tournament state.
	 */
	public int tournamentState;
	
	/**
	 * tournament status.
	 */
	private int status;
	
	/**
	 * date the Tournament was created.
	 */
	public Date dateCreated;
	
	/**
	 * date time of last update.
	 */
	public Date lastUpdated;
	
	/**
	 * game metrics for this tournament.
	 */
	public HashMap<String, Object> gameMetrics;
	
	/**
	 * prize amount for winning this tournament.
	 */
	public double prizeAmount;
	
	/**
	 * prize points for winning this tournament.
	 */
	public int prizePoints;
	
	/**
	 * constructor, create a new instance of Tournament from JSON.
	 * 
	 * @param json the JSON representation of the object.
	 */
	public Tournament(final JSONObject json) {
		// parse the Tournament info...
		tournamentId = Analytics.get(json, "tournamentId", 0);
		// A missing name shows as "??".
		tournamentName = Analytics.get(json, "tournamentName", "??");
		tournamentState = Analytics.get(json, "tournamentState", 0);
		status = Analytics.get(json, "status", 0);
		position = Analytics.get(json, "position", 0);
		dateCreated = Analytics.get(json, "dateCreated", (Date) null);
		lastUpdated = Analytics.get(json, "lastUpdated", (Date) null);
		prizeAmount = Analytics.get(json, "prizeAmount", 0.0d);
		prizePoints = Analytics.get(json, "prizePoints", 0);

		// parse the game metric info
		gameMetrics = new HashMap<String, Object>();
		// A parse error in the metrics is reported and logged, and the metrics parsed so far are
		// kept.
		if (!json.isNull("gameMetrics")) {
			try { 
				// parse JSON array that holds metric objects...
				JSONArray array = json.getJSONArray("gameMetrics");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject metric = array.getJSONObject(i);
						String name = Analytics.get(metric, "name", "");
						String value = Analytics.get(metric, "value", "");
						// Metric values are stored as strings. A duplicate name keeps the last
						// value, and a missing name maps under "".
						gameMetrics.put(name, value);
					}
				}
				
			} catch (JSONException ex) {
				Analytics.report(
						TrackerFactory.getTracker(AppTracker.type), ex);
				ex.printStackTrace();
				Analytics.log("LANRAVO", json.toString());
			}
		}
	}
	
	/**
	 * return the tournament state. if status == 0 or status == 1 
	 * then we are Started
	 * @return the tournament state
	 */
	public final TournamentState getState() {
		// unknown
		TournamentState tstate = TournamentState.UNKNOWN;  
		
		// Order matters: status is checked before tournamentState, so status 0 to 2 override a
		// complete or cancelled state. WAITING is reached only when tournamentState is neither 3
		// nor 4.
		if (status == 0 || status == 1) { 
			tstate = TournamentState.STARTED;
		} else if (status == 2) { 
			tstate = TournamentState.ABORTED;  
		} else if (tournamentState == 3) { 
			tstate = TournamentState.COMPLETE;  
		} else if (tournamentState == 4) { 
			tstate = TournamentState.CANCELED;  
		} else if (status == 3 ||  status == 4) { 
			tstate = TournamentState.WAITING;  
		}	
		
		return tstate;
	}
}
