/*
 * Receives a session response from JSON: the session, a device id, an enabled flag, and lists of
 * violations, messages and log items. The session id accessors go through the nested Session
 * object rather than a field of their own.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The class holding the data returned by the session request.
 */
public class SessionResponseData {
	@SerializedName("Session")
	private Session session;
	@SerializedName("W3iDeviceId")
	private String deviceId;
	/**
	 * Boxed, so it is null when the response lacks this key.
	 */
	@SerializedName("IsAfppOfferwallEnabled")
	private Boolean offerwallEnabled;
	@SerializedName("Violations")
	private ArrayList<Violation> violations = null;
	@SerializedName("Messages")
	private ArrayList<Message> messages = null;
	@SerializedName("Log")
	private ArrayList<LogItem> log = null;
	
	/**
	 * Unboxes the flag, so it expects the key to have been present or setOfferwallEnabled to have
	 * been called; if not, it throws NullPointerException.
	 */
	public boolean isOfferwallEnabled() {
		return offerwallEnabled;
	}
	public void setOfferwallEnabled(boolean offerwallEnabled) {
		this.offerwallEnabled = offerwallEnabled;
	}
	public ArrayList<LogItem> getLog() {
		return log;
	}
	public void setLog(ArrayList<LogItem> log) {
		this.log = log;
	}
	public void setSession(Session session) {
		this.session = session;
	}
	public ArrayList<Violation> getViolations() {
		return violations;
	}
	public void setViolations(ArrayList<Violation> violations) {
		this.violations = violations;
	}
	public ArrayList<Message> getMessages() {
		return messages;
	}
	public void setMessages(ArrayList<Message> messages) {
		this.messages = messages;
	}

	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String mDeviceId) {
		this.deviceId = mDeviceId;
	}
	/**
	 * Creates the Session on demand, so the id can be set before setSession or deserialization has
	 * supplied one.
	 */
	public void setSessionId(long sessionId) {
		if (session == null) {
			session = new Session();
		}
		session.setSessionId(sessionId);
	}	
	/**
	 * Requires a Session to exist, whether from JSON, setSession or setSessionId; if none does, it
	 * throws NullPointerException.
	 */
	public long getSessionId() {
		return session.getSessionId();
	}
	public Session getSession(){
		return session;
	}
		
}
