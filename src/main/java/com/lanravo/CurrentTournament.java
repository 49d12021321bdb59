package com.lanravo;

import java.util.Map;

import org.json.JSONObject;

/**
 * current tournament object.
 *
 */
public final class CurrentTournament extends PersistentRecord {

	public String playerId;

	public int tournamentId;
	public int entryId;
	public int status;

	public Map<String, String> tournamentRules;
	public Map<String, String> gameRules;

	/**
	 * error description if something went wrong.
	 */
	private String error;

	/**
	 * default constructor.
	 */
	public CurrentTournament() {

	}

	/**
	 * constructor for converting JSON representation to Java object.
	 * 
	 * @param json JSON representation of tournament
	 */
	public CurrentTournament(final JSONObject json) {
		fromJson(json);
	}

	@Override
	public final String getKey() {
		// Constant key: saving any instance overwrites the previously stored current tournament.
		return "CURRENT_TOURNAMENT";
	}

	/**
	 * convert Java object representation to JSON.
	 * 
	 * @return json
	 */
	@Override
	public final JSONObject toJson() {
		JSONObject result = new JSONObject();
		try {
			result.put("tournamentId", tournamentId);
			result.put("playerId", playerId);
			result.put("entryId", entryId);
			result.put("status", status);
			result.put("error", error);
			// The rule maps are put as Map values; a null map leaves its key out of the JSON.
			result.put("gameRules", gameRules == null ? null : new JSONObject(gameRules));
			result.put("tournamentRules", tournamentRules == null ? null : new JSONObject(tournamentRules));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * convert JSON representation to Java object.
	 * 
	 * @param json Json representation of object
	 */
	@Override
	public final void fromJson(final JSONObject json) {

		tournamentId = Analytics.get(json, "tournamentId", 0);
		playerId = Analytics.get(json, "playerId", "");
		entryId = Analytics.get(json, "entryId", 0);
		status = Analytics.get(json, "status", 0);
		error = Analytics.get(json, "error", "");
		// gameRules is read from name/value pairs, and tournamentRules from metricName/sortOrder
		// pairs.
		gameRules = Analytics.get(json, "gameRules", "name", "value");
		tournamentRules = Analytics.get(json, "tournamentRules", "metricName",
				"sortOrder");
	}
}
