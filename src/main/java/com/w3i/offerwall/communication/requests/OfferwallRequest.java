package com.w3i.offerwall.communication.requests;

import com.google.gson.Gson;
import com.w3i.common.Request;
import com.w3i.offerwall.Constants;
import com.w3i.offerwall.business.Session;
import com.w3i.offerwall.manager.SessionManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request of the session: POSTs {"Session": {...}, inputs...} as JSON to its operation's path.
 * It is sent only once a session exists.
 */
abstract class OfferwallRequest extends Request {
	/**
	 * One Gson shared by every request, CreateSessionRequest included.
	 */
	static final Gson GSON = new Gson();

	OfferwallRequest(String operation) {
		setHttpAction(HTTP_ACTION.POST);
		setRequestType(operation);
		setUrl(Constants.API_URL + operation);
	}

	/** Adds the operation's inputs to the body. */
	void addInputs(Map<String, Object> body) {
	}

	@Override
	public boolean shouldExecute() {
		// Sent only with a session, since every body carries its id.
		return SessionManager.hasSession();
	}

	@Override
	public void generateRequest() {
		// LinkedHashMap keeps Session first, then the inputs in the order they were added.
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("Session", session());
		addInputs(body);
		setRequest(GSON.toJson(body));
	}

	static Session session() {
		Session session = new Session();
		// The id is read when the body is built, just before sending, so a session created earlier
		// is picked up.
		session.setSessionId(SessionManager.getSessionId());
		return session;
	}
}
