package com.lanravo;

import android.view.View;
import android.widget.CheckBox;

import com.lanravo.android.client.ui.FirstUseIntroActivity;

/** The remember-me bar toggles its box; the choice is kept for the next visit. */
public final class RememberMeClickListener implements View.OnClickListener {
  private final FirstUseIntroActivity activity;

  public RememberMeClickListener(FirstUseIntroActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    CheckBox box = FirstUseIntroActivity.getRememberMeBox(activity);
    // The state is saved after the toggle, so the stored value is the box's new state.
    box.setChecked(!box.isChecked());
    // One key serves all users.
    PreferenceStore.getInstance(activity).putBoolean("REMEMBERED_PRECHECK", box.isChecked());
  }
}
