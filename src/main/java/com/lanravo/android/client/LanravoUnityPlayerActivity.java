package com.lanravo.android.client;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's Unity player activity with the SDK: it reports the game's lifecycle to Lanravo.
 */
public class LanravoUnityPlayerActivity extends UnityPlayerActivity {

  @Override
  protected void onResume() {
    super.onResume();
    Lanravo.onResume(this);
  }

  @Override
  protected void onPause() {
    Lanravo.onPause(this);
    super.onPause();
  }
}
