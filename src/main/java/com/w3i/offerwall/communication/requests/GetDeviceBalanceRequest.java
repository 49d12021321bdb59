/*
 * Posts nothing but the current session to the GetDeviceBalance operation.
 */
package com.w3i.offerwall.communication.requests;

public class GetDeviceBalanceRequest extends OfferwallRequest {
	public GetDeviceBalanceRequest() {
		super("GetDeviceBalance");
	}
}
