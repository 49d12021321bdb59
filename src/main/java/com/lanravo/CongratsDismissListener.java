/*
 * On any tap, finishes CongratsModalActivity, which closes the congratulations screen.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.CongratsModalActivity;

/** A tap closes the congratulations. */
public final class CongratsDismissListener implements View.OnClickListener {
  private final CongratsModalActivity activity;

  public CongratsDismissListener(CongratsModalActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.finish();
  }
}
