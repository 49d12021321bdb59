/*
 * Starts an add-gamer request for one gamer. It shows a cancelable progress dialog and sends the
 * request with success and error callbacks that both close that dialog.
 */
package com.lanravo;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;

final class GamerAddClickListener implements View.OnClickListener {

	private Gamer gamer;
	private GamerAddAdapter adapter;
	
	GamerAddClickListener(GamerAddAdapter adapter, Gamer gamer) {
		this.adapter = adapter;
		this.gamer = gamer;
	}
	
	@Override
	public void onClick(View v) {
		String message = MoneyFormatter.format(adapter.activity, adapter.resolver.getResourceId("lanravo_i10_gamers_add"), gamer.username);
		ProgressDialog dialog = ProgressDialog.show(adapter.activity, null, message);
		dialog.setCancelable(true);
		
		Handler.Callback success = new GamerAddSuccessCallback(adapter, gamer, dialog);
		Handler.Callback error = new GamerAddErrorCallback(adapter, dialog, gamer);
		// The request id only exists after the request is sent, which is why the cancel listener
		// that aborts it is attached afterwards.
		int requestId = Analytics.sendAddGamer(adapter.activity.getNetworkTaskManager(), adapter.session, gamer.username, success, error);
		
		dialog.setOnCancelListener(new GamerAddCancelListener(adapter, requestId));
		dialog.show();
	}
	
}
