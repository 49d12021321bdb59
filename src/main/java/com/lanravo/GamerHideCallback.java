/*
 * Error path for hiding a gamer: puts the gamer back into group 0, refreshes the list and shows an
 * error dialog using msg.what and msg.obj.
 */
package com.lanravo;

import android.os.Handler;
import android.os.Message;

import com.lanravo.android.client.ui.LanravoDialogActivity;

final class GamerHideCallback implements Handler.Callback {

	private Gamer gamer;
	private GamerListAdapter adapter;
	
	GamerHideCallback(GamerListAdapter adapter, Gamer gamer) {
		this.adapter = adapter;
		this.gamer = gamer;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// The gamer is appended at the end of group 0, not restored to their former position.
		adapter.groups.get(0).gamers.add(gamer);
		adapter.notifyDataSetChanged();
		// msg.obj must be non-null; the 401 message built in GamerHideClickListener carries
		// "Not logged in".
		LanravoDialogActivity.showError(this.adapter.activity, msg.what, msg.obj.toString());
		return true;
	}
	
}
