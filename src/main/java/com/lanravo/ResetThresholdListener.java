/*
 * Debug action for a dialog button: it sets the Unity player activity's restart count equal to its
 * restart threshold, then dismisses the dialog.
 */
package com.lanravo;

import android.content.DialogInterface;

import com.lanravo.android.client.LanravoUnityPlayerActivity;
import com.lanravo.android.client.ui.LanravoBaseActivity;

/** Debug: sets the Unity player's restart count to its threshold. */
public final class ResetThresholdListener implements DialogInterface.OnClickListener {
  private final LanravoUnityPlayerActivity unityActivity;

  public ResetThresholdListener(LanravoBaseActivity activity, LanravoUnityPlayerActivity unityActivity) {
    this.unityActivity = unityActivity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The count is set to the threshold value itself, not back to zero.
    unityActivity.setRestartCount(unityActivity.getRestartThreshold());
    dialog.dismiss();
  }
}
