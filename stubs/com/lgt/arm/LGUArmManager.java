/*
 * Stand-in for LG U+'s ARM licence SDK (a licence server is not rebuilt): every check is refused,
 * and the result reaches the listener on the main thread.
 */
package com.lgt.arm;

import android.os.Handler;
import android.os.Looper;

public class LGUArmManager {
	public int netState;
	public int resCode;
	public String resMsg;
	private LGUArmListener listener;

	public void setArmListener(LGUArmListener armListener) {
		listener = armListener;
	}

	public void check(String appId) {
		netState = 1;
		resCode = 0;
		resMsg = "License check failed for " + appId + ". This copy is not licensed.";
		new Handler(Looper.getMainLooper()).post(() -> listener.onArmResult());
	}
}
