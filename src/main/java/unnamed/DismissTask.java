/*
 * Timer task that closes a push-message activity; because a Timer runs it on a background thread,
 * it hands the wake-lock release and the finish to the activity's UI thread.
 */
package unnamed;

import java.util.TimerTask;

import ixtetec.c2dm.C2DMMessageActivity;
import ixtetec.c2dm.PushWakeLock;

/** Closes a push message that nobody answered. */
public class DismissTask extends TimerTask {
	private C2DMMessageActivity activity;

	public DismissTask(C2DMMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				PushWakeLock.releaseWakeLock();
				activity.finish();
			}
		});
	}
}
