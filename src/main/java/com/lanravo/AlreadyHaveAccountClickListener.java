package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.FirstUseMoreInfoActivity;

/** "Already have an account?" goes back to the landing screen's login. */
public final class AlreadyHaveAccountClickListener implements View.OnClickListener {
  private final FirstUseMoreInfoActivity activity;

  public AlreadyHaveAccountClickListener(FirstUseMoreInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Only finishes, so whatever screen lies below shows again.
    activity.finish();
  }
}
