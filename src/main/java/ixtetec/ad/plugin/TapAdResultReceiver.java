/*
 * Logs the integer ACHARGE_RESULT extra under the TAPAD tag for broadcasts with the
 * com.iwe.tapad.ACHARGE action and ignores every other action.
 */
package ixtetec.ad.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TapAdResultReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.iwe.tapad.ACHARGE".equals(intent.getAction())) {
			// A missing extra is logged as 0.
			int result = intent.getIntExtra("ACHARGE_RESULT", 0);
			Log.i("TAPAD", "A_CHARGE RESULT : " + result);
		}
	}
}
