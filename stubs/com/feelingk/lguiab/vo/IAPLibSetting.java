/* Stand-in for LG U+'s in-app purchase SDK: its settings. */
package com.feelingk.lguiab.vo;

import android.content.Context;

import com.feelingk.lguiab.LguIAPLib;

public class IAPLibSetting {
	public final LguIAPLib.OnClientListener listener;

	public IAPLibSetting(Context context, String appId, String bpIp, String bpPort, boolean firstResume, LguIAPLib.OnClientListener clientListener) {
		listener = clientListener;
	}
}
