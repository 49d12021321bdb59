package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.PlayAgainDialogActivity;

/** Closes the play-again dialog. */
public final class CancelClickListener3 implements View.OnClickListener {
  private final PlayAgainDialogActivity activity;

  public CancelClickListener3(PlayAgainDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.finish();
  }
}
