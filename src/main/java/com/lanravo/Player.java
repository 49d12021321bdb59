/*
 * Player record stored through PersistentRecord, keyed by the player id. fromJson fills every
 * field, falling back to a default for each key. toJson writes back the same nine keys that
 * fromJson reads.
 */
package com.lanravo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * player java wrapper
 */
public final class Player extends PersistentRecord {
	public String email;
	public double cashBonus;
	public int zBonus;
	public Date expiration;
	public int status;
	
	private String username;
	private String invitee;
	private String id;
	private String token;
	
	/**
	 * The only constructor, so every instance is populated by fromJson.
	 */
	public Player(final JSONObject json) {
		fromJson(json);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getKey() {
		// Because the key is the id, save looks up the row whose KEY equals this id and updates
		// it, or inserts a new row if none exists.
		return id;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final JSONObject toJson() {
		JSONObject result = new JSONObject();
		try {
			result.put("id", id);
			result.put("cashBonus", cashBonus);
			result.put("username", username);
			result.put("zBonus", zBonus);
			// The date is formatted in UTC, as its 'Z' says. A null expiration leaves the key out.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			result.put("expiration", expiration == null ? null : format.format(expiration));
			result.put("status", status);
			result.put("token", token);
			result.put("invitee", invitee);
			result.put("email", email);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void fromJson(final JSONObject data) {
		id = Analytics.get(data, "id", "");
		cashBonus = Analytics.get(data, "cashBonus", 0.0d);
		username = Analytics.get(data, "username", "");
		zBonus = Analytics.get(data, "zBonus", 0);
		// The Date cast on null selects the Date overload of Analytics.get.
		expiration = Analytics.get(data, "expiration", 
				(Date)null);
		// Status falls back to -1 rather than 0 when the key is absent.
		status = Analytics.get(data, "status", -1);
		token = Analytics.get(data, "token", "");
		invitee = Analytics.get(data, "invitee", "");
		email = Analytics.get(data, "email", "");
	}
}
