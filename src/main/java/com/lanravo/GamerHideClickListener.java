/*
 * Hides a gamer optimistically: it removes them from group 0 and refreshes the list before any
 * request is sent. On success, NoOpCallback does nothing more; on failure, GamerHideCallback
 * restores the gamer and reports the error.
 */
package com.lanravo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanravo.android.io.NetworkTaskManager;

import java.util.HashMap;
import java.util.Map;

final class GamerHideClickListener implements View.OnClickListener {

	private Gamer gamer;
	private GamerListAdapter adapter;
	
	GamerHideClickListener(GamerListAdapter adapter, Gamer gamer) {
		this.adapter = adapter;
		this.gamer = gamer;
	}
	
	@Override
	public void onClick(View v) {
		// Removes the gamer by object from the shared group 0 list that GamerListAdapter displays.
		adapter.groups.get(0).gamers.remove(gamer);
		adapter.notifyDataSetChanged();
		Handler.Callback success = new NoOpCallback(adapter);
		Handler.Callback error = new GamerHideCallback(adapter, gamer);
		NetworkTaskManager manager = adapter.activity.getNetworkTaskManager();
		User session = adapter.session;
		String gamerId = gamer.username;
		if (session == null) {
			// not logged in: report as unauthorized
			Message message = new Message();
			message.what = 401;
			message.obj = "Not logged in";
			// This runs synchronously on the click thread, so the gamer is put back at once.
			error.handleMessage(message);
		} else {
			// The request carries the hide command, the session's username, and the hidden gamer's
			// username as gamerId.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("cmd", "hide");
			params.put("username", session.username);
			params.put("gamerId", gamerId);
			Analytics.sendRequest(NetworkTaskManager.RequestType.GAMERS_HIDE, manager, params, success, error);
		}
	}
	
}
