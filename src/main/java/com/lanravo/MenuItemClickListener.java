package com.lanravo;

import android.view.View;
import android.widget.AdapterView;

import com.lanravo.android.client.ui.MenuDialogActivity;

/** Closes the menu dialog with the chosen item's id as its result code. */
public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
  private final MenuDialogActivity activity;

  public MenuItemClickListener(MenuDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The item's id is the result code, so the caller reads the choice from resultCode, not from
    // data.
    activity.setResult((int) id);
    activity.finish();
  }
}
