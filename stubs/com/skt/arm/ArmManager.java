/*
 * Stand-in for SK Telecom's ARM licence SDK (a licence server is not rebuilt): every check is
 * refused, and the result reaches the listener on the main thread.
 */
package com.skt.arm;

import android.os.Handler;
import android.os.Looper;

public class ArmManager {
	public int nNetState;
	public String sResMsg;
	private ArmListener listener;

	public void setArmListener(ArmListener armListener) {
		listener = armListener;
	}

	public void check(String appId) {
		nNetState = 3;
		sResMsg = "License check failed for " + appId + ". This copy is not licensed.";
		new Handler(Looper.getMainLooper()).post(() -> listener.onArmResult());
	}
}
