package com.lanravo.android.client.ui;

import android.os.Bundle;

/**
 * Tells the player that cash play and deposits are blocked on a rooted device.
 */
public class RootDialogActivity extends LanravoDialogActivity {
   @Override
   public void onDelegateCreate(Bundle savedInstanceState) {
      super.onDelegateCreate(savedInstanceState);
      title = getString(getLanravoResources().getResourceId("lanravo_root_title"));
      message = getString(getLanravoResources().getResourceId("lanravo_root_message"));
      // Only the positive button shows, so the player can do nothing but acknowledge.
      hideNegativeButton = true;
   }
}
