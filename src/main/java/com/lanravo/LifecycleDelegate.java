package com.lanravo;

import android.os.Bundle;
import android.view.Menu;

/** The lifecycle of a screen, run once the SDK's service is connected. */
public interface LifecycleDelegate {
  void onDelegateCreate(Bundle savedInstanceState);

  void onDelegateStart();

  void onDelegateResume();

  void onDelegatePause();

  void onDelegateStop();

  void onDelegateDestroy();

  void onDelegateSaveState(Bundle outState);

  void onDelegateRestoreState(Bundle savedInstanceState);

  boolean inflateMenu(Menu menu);

  boolean openMenuDialog();
}
