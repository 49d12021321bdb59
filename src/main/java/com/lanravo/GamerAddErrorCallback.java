/*
 * Handles a failed add-gamer request: closes the progress dialog, then shows an error dialog with
 * the code from msg.what and a message naming the gamer.
 */
package com.lanravo;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.lanravo.android.client.ui.LanravoDialogActivity;

final class GamerAddErrorCallback implements Handler.Callback {

	private ProgressDialog progressDialog;
	private GamerAddAdapter adapter;
	private Gamer gamer;
	
	GamerAddErrorCallback(GamerAddAdapter adapter, ProgressDialog progressDialog, Gamer gamer) {
		this.adapter = adapter;
		this.progressDialog = progressDialog;
		this.gamer = gamer;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		try {
			// Any exception from dismissing is ignored so that the error is still shown.
			progressDialog.dismiss();
		} catch (Exception e) { }
		LanravoDialogActivity.showError(this.adapter.activity, msg.what, MoneyFormatter.format(adapter.activity, adapter.resolver.getResourceId("lanravo_i10_gamers_add_error"), this.gamer.username));
		// Returns true to mark the message as handled.
		return true;
	}

}
