package com.lanravo;

import org.json.JSONObject;

/**
 * the friend wrapper.
 */
public final class Gamer {
	public boolean noted;
	public String avatarUrl;
	public String username;
	
	private String id;
	
	/**
	 * @param data incoming data.
	 */
	public Gamer(final JSONObject data) {
		id = Analytics.get(data, "id", "");
		username = Analytics.get(data, "username", "");
		// Values read but discarded; only the fields assigned are kept.
		Analytics.get(data, "gameId", "");
		Analytics.get(data, "email", "");
		avatarUrl = Analytics.get(data, "avatarUrl", "");
		Analytics.get(data, "visible", 0);
		noted = Analytics.get(data, "noted", false);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(final Object obj) {
		boolean result = false;
		if (obj != null && obj instanceof Gamer) {
			Gamer friend = (Gamer)obj;
			result = id.equals(friend.id);
		}
		
		return result;
	}
	
	/**
	 * @return hashcode 
	 */
	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
