package com.w3i.offerwall.manager;

import com.w3i.common.OnTaskCompletedListener;
import com.w3i.offerwall.business.SessionResponseData;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.listeners.W3iSessionListener;

/**
 * The open offer-wall session. Written on the request worker thread, read on any.
 */
public class SessionManager {
	/**
	 * volatile, so that a session written on the worker thread is seen by readers on other
	 * threads.
	 */
	private static volatile SessionResponseData session;

	public static void createSession(final W3iSessionListener listener) {
		// With a null listener the request is sent with no callback.
		ServerRequestManager.getInstance().createSession(listener == null ? null : new OnTaskCompletedListener() {
			@Override
			public void onTaskCompleted(String response) {
				// Session state is read after the reply has been handled. -1 is passed when no
				// session was opened.
				listener.createSessionCompleted(hasSession(), hasSession() ? getSessionId() : -1);
			}
		});
	}

	public static void endSession() {
		ServerRequestManager.getInstance().endSession();
	}

	public static boolean hasSession() {
		// The field is read once, so a concurrent setSession cannot null it between the two
		// checks.
		SessionResponseData current = session;
		return current != null && current.getSession() != null;
	}

	public static long getSessionId() {
		// Precondition: hasSession(). With no session this throws NullPointerException.
		return session.getSessionId();
	}

	/** @param data the server's session, or null once it has ended */
	public static void setSession(SessionResponseData data) {
		session = data;
	}
}
