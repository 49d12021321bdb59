/*
 * Any touch on the view it is attached to hides the tournament lobby's welcome modal.
 */
package com.lanravo;

import android.view.MotionEvent;
import android.view.View;

import com.lanravo.android.client.ui.TournamentInfoActivity;

/** A touch outside the welcome closes it. */
public final class DismissTouchListener implements View.OnTouchListener {
  private final TournamentInfoActivity activity;

  public DismissTouchListener(TournamentInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    TournamentInfoActivity.hideWelcomeModal(activity);
    // Returning true consumes the touch, so views beneath do not receive it.
    return true;
  }
}
