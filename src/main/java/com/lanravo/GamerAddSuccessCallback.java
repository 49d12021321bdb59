/*
 * Handles a successful add-gamer request: marks the gamer as noted, refreshes the list, closes the
 * progress dialog and shows a short toast naming the gamer.
 */
package com.lanravo;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class GamerAddSuccessCallback implements Handler.Callback {

	private Gamer gamer;
	private GamerAddAdapter adapter;
	private ProgressDialog progressDialog;
	
	GamerAddSuccessCallback(GamerAddAdapter adapter, Gamer gamer, ProgressDialog progressDialog) {
		this.adapter = adapter;
		this.gamer = gamer;
		this.progressDialog = progressDialog;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// The flag must be set before the refresh so that the rebind hides this gamer's add
		// button.
		gamer.noted = true;
		adapter.notifyDataSetChanged();
		// A failed dismiss is ignored so the toast still appears.
		try {
			progressDialog.dismiss();
		} catch (Exception e) { }
		Toast.makeText(adapter.activity, MoneyFormatter.format(adapter.activity, adapter.resolver.getResourceId("lanravo_i10_gamers_added"), gamer.username), Toast.LENGTH_SHORT).show();
		
		return true;
	}
	
}
