/*
 * When the progress dialog is cancelled, cancels the pending add-gamer request by its id, then
 * dismisses the dialog and ignores any exception from dismissing it.
 */
package com.lanravo;

import android.content.DialogInterface;

final class GamerAddCancelListener implements DialogInterface.OnCancelListener {

	private int requestId;
	private GamerAddAdapter adapter;
	
	GamerAddCancelListener(GamerAddAdapter adapter, int requestId) {
		this.adapter = adapter;
		this.requestId = requestId;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		adapter.activity.getNetworkTaskManager().cancelTask(requestId);
		try {
			dialog.dismiss();
		} catch (Exception e) { }
	}
	
}
