package com.lanravo;

import android.view.KeyEvent;
import android.widget.TextView;

import com.lanravo.android.client.ui.CreateAccountActivity;

/** The keyboard's action on a sign-up field hides the help; the field goes on as usual. */
public final class FieldEditorActionListener implements TextView.OnEditorActionListener {
  private final CreateAccountActivity activity;

  /**
   * helpKey is taken but not kept; whatever help the header shows is hidden.
   */
  public FieldEditorActionListener(CreateAccountActivity activity, String helpKey) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    activity.hideHeaderHelp();
    // False lets the keyboard action run its default.
    return false;
  }
}
