package com.w3i.offerwall.manager;

import com.w3i.offerwall.communication.ServerRequestManager;

/**
 * Releases the SDK: ends the session, then lets the request manager go once it is sent.
 */
public class ManagementService {
	private static ManagementService instance;

	public static synchronized ManagementService getInstance() {
		if (instance == null) {
			instance = new ManagementService();
		}
		return instance;
	}

	public void release() {
		SessionManager.endSession();
		ServerRequestManager.getInstance().release();
		// Drops the singleton, so the next getInstance() makes a fresh one.
		instance = null;
	}
}
