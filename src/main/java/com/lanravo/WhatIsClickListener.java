/*
 * Starts FirstUseMoreInfoActivity from FirstUseIntroActivity when tapped, leaving the intro screen
 * on the back stack.
 */
package com.lanravo;

import android.content.Intent;
import android.view.View;

import com.lanravo.android.client.ui.FirstUseIntroActivity;
import com.lanravo.android.client.ui.FirstUseMoreInfoActivity;

/** "What is Lanravo?" opens the more-info screen. */
public final class WhatIsClickListener implements View.OnClickListener {
  private final FirstUseIntroActivity activity;

  public WhatIsClickListener(FirstUseIntroActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.startActivity(new Intent(activity, FirstUseMoreInfoActivity.class));
  }
}
