package com.lanravo;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lanravo.android.client.ui.ConfirmJoinDialogActivity;

/** The tournament was joined and its game started: the join dialog closes with RESULT_OK. */
public final class JoinSuccessCallback implements Handler.Callback {
  private final ConfirmJoinDialogActivity activity;

  public JoinSuccessCallback(ConfirmJoinDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean handleMessage(Message message) {
    // The result is set before finish, so the caller receives RESULT_OK rather than the default
    // cancel.
    activity.setResult(Activity.RESULT_OK);
    activity.finish();
    return true;
  }
}
