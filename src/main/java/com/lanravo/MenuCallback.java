package com.lanravo;

import com.android.internal.view.menu.MenuBuilder;
import com.lanravo.android.client.ui.MenuDialogActivity;

/** The menu that the menu dialog inflates and lists. */
public final class MenuCallback extends MenuBuilder {
  /**
   * The dialog activity is the context the menu is built with.
   */
  public MenuCallback(MenuDialogActivity activity) {
    super(activity);
  }
}
