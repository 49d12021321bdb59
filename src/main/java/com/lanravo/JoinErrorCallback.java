package com.lanravo;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lanravo.android.client.ui.ConfirmJoinDialogActivity;

/** The join failed: the dialog lets the player try again, or closes when a retry cannot help. */
public final class JoinErrorCallback implements Handler.Callback {
  private final ConfirmJoinDialogActivity activity;

  public JoinErrorCallback(ConfirmJoinDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean handleMessage(Message message) {
    activity.showProgress(false);
    activity.getActionButton().setEnabled(true);
    // An arg1 of 0 means a retry cannot help, so the dialog closes; any other value keeps it open
    // with the button re-enabled.
    if (message.arg1 == 0) {
      activity.setResult(Activity.RESULT_CANCELED);
      activity.finish();
    }
    return true;
  }
}
