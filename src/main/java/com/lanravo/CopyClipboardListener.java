/*
 * Dialog button handler that puts the given text on the system clipboard as a plain-text clip with
 * a fixed label, and then dismisses the dialog.
 */
package com.lanravo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.lanravo.android.client.ui.LanravoBaseActivity;

/** Copies the debug dialog's text to the clipboard. */
public final class CopyClipboardListener implements DialogInterface.OnClickListener {
  private final LanravoBaseActivity activity;
  /**
   * The text to copy, fixed when the dialog is built.
   */
  private final String text;

  public CopyClipboardListener(LanravoBaseActivity activity, String text) {
    this.activity = activity;
    this.text = text;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
        .setPrimaryClip(ClipData.newPlainText("Gamerly", text));
    // Dismissal comes after the copy, so the dialog closes only once the clip is set.
    dialog.dismiss();
  }
}
