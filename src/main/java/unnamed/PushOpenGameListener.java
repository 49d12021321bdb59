/*
 * OK button of a push message: it records in the "pref" file that the launch came from c2dm,
 * starts the class named by MAIN_CLASS in a new task, then releases the wake lock and closes the
 * message.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import ixtetec.c2dm.C2DMMessageActivity;
import ixtetec.c2dm.PushWakeLock;

/** "OK" of a push message: the game opens, knowing that a push brought it. */
public final class PushOpenGameListener implements DialogInterface.OnClickListener {
	private C2DMMessageActivity activity;

	public PushOpenGameListener(C2DMMessageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		SharedPreferences pref = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
		pref.edit().putString("from", "c2dm").commit();
		// If no class can be loaded from the stored name, the exception is only printed, and the
		// wake lock is still released and the message closed.
		try {
			Intent intent = new Intent(activity, Class.forName(pref.getString("MAIN_CLASS", null)));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		PushWakeLock.releaseWakeLock();
		activity.finish();
	}
}
