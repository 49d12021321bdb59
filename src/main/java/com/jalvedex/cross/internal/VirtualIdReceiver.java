package com.jalvedex.cross.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvedex.cross.utils.FileUtils;
import com.jalvedex.cross.utils.UrlHelper;

/** Takes the virtual id a companion app returns; later requests carry it. */
public class VirtualIdReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without the extra sets this back to null, and later requests then leave out
		// vid.
		UrlHelper.virtualId = intent.getStringExtra("virtualId");
		FileUtils.log("virtual id = " + UrlHelper.virtualId);
	}
}
