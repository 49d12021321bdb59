package com.lanravo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lanravo.android.client.ui.LoginDialogActivity;
import com.lanravo.android.client.ui.PlayAgainDialogActivity;

/**
 * Result handler for requests sent from {@link PlayAgainDialogActivity}; asks the user to log in
 *  when the request was refused for not being logged on.
 * @see PlayAgainDialogActivity
 */
public final class LoginRedirectHandler implements Handler.Callback {
	private PlayAgainDialogActivity activity;
	
	public LoginRedirectHandler(PlayAgainDialogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Status 401 means the request was refused because no user is logged on, so the session is
		// cleared and the login dialog is opened under request code 702.
		if (msg.what == 401) {
			Analytics.clearSession(false, this.activity.getLanravoResources(), this.activity);
			Intent intent = new Intent(this.activity, LoginDialogActivity.class);
			this.activity.startActivityForResult(intent, 702);
		}
		
		// Always re-enable the confirm button
	    PlayAgainDialogActivity.getConfirmButton(this.activity).setEnabled(true);
	    // This runs for every status, so the button and progress are reset whether or not the
	    // login dialog was opened.
	    PlayAgainDialogActivity.resetProgress(this.activity, false);
	    
		// Returning true marks the message as handled.
		return true;
	}
}
