package com.w3i.common;

import java.net.Proxy;

/**
 * A request to the offer-wall servers: its URL, method, body and the listener told of its result.
 */
public abstract class Request {
	public enum HTTP_ACTION { GET, POST }

	/**
	 * POST unless a subclass sets another method.
	 */
	private HTTP_ACTION httpAction = HTTP_ACTION.POST;
	private String requestType;
	private String url;
	private String request;
	private OnRequestCompletedListener listener;

	public HTTP_ACTION getHttpAction() {
		return httpAction;
	}

	public void setHttpAction(HTTP_ACTION httpAction) {
		this.httpAction = httpAction;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRequest() {
		return request;
	}

	public void setRequest(String request) {
		this.request = request;
	}

	public void setListener(OnRequestCompletedListener listener) {
		this.listener = listener;
	}

	public void executeListener(boolean succeded, Response response) {
		// With no listener set, the result goes nowhere.
		if (listener != null) {
			listener.requestCompleted(succeded, response);
		}
	}

	/** The route this request must take; null takes the JVM's own (its proxy settings). */
	public Proxy getProxy() {
		return null;
	}

	/**
	 * Subclasses override this to skip the request, e.g. until a session exists or while one does.
	 */
	public boolean shouldExecute() {
		return true;
	}

	/** Fills the body (setRequest) just before the request is sent. */
	public void generateRequest() {
	}

	/** The Response the reply is read into. */
	public Response generateResponse() {
		// Subclasses override this to act on the reply as it is read, as CreateSessionRequest
		// does.
		return new Response();
	}
}
