/*
 * A success callback that ignores the message and reports it as handled; the adapter argument is
 * not stored.
 */
package com.lanravo;

import android.os.Handler;
import android.os.Message;

final class NoOpCallback implements Handler.Callback {
	
	NoOpCallback(GamerListAdapter adapter) {}
	
	@Override
	public boolean handleMessage(Message msg) {
		return true;
	}
	
}
