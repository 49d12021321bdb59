/*
 * Posts nothing but the current session to the EndSession operation.
 */
package com.w3i.offerwall.communication.requests;

public class EndSessionRequest extends OfferwallRequest {
	public EndSessionRequest() {
		super("EndSession");
	}
}
