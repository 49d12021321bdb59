package com.w3i.offerwall.communication.requests;

import com.w3i.common.Request;

/**
 * A GET on a report URL that the caller gives (setUrl).
 */
public class ActionTakenRequest extends Request {
	/**
	 * No URL is set here, so the caller must call setUrl. It keeps the default shouldExecute and
	 * runs with or without a session.
	 */
	public ActionTakenRequest() {
		setHttpAction(HTTP_ACTION.GET);
		setRequestType("ActionTaken");
	}
}
