/*
 * Close button of a push message: it dismisses the dialog, releases the push wake lock, then
 * finishes the message activity, as DismissTask does on timeout.
 */
package unnamed;

import android.content.DialogInterface;

import ixtetec.c2dm.C2DMMessageActivity;
import ixtetec.c2dm.PushWakeLock;

/** "Close" of a push message: the message goes. */
public final class PushCloseListener implements DialogInterface.OnClickListener {
	private C2DMMessageActivity activity;

	public PushCloseListener(C2DMMessageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		PushWakeLock.releaseWakeLock();
		activity.finish();
	}
}
