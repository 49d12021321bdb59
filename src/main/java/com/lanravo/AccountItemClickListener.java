/*
 * Maps a tapped row of the account menu to its screen.
 */
package com.lanravo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanravo.android.client.ui.CashPinActivity;
import com.lanravo.android.client.ui.MyAccountActivity;
import com.lanravo.android.client.ui.MyAccountDetailsActivity;
import com.lanravo.android.client.ui.UpdateUsernameActivity;

/**
 * The account menu: change username, withdraw information, personal information, deposit
 * information (with cash only), change password, PIN, log out.
 */
public final class AccountItemClickListener implements AdapterView.OnItemClickListener {
  private final MyAccountActivity activity;

  public AccountItemClickListener(MyAccountActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Without cash the deposit row is absent, so positions from 3 shift up by one: position 3
    // (change password) becomes item 4.
    int item = !MyAccountActivity.isCashEnabled(activity) && position >= 3 ? position + 1 : position;
    switch (item) {
      case 0:
        activity.startActivity(new Intent(activity, UpdateUsernameActivity.class));
        break;
      case 1:
      case 2:
      case 3:
      case 4:
        // Items 1 to 4 share one details screen, told apart by mode item + 1; for example, item 4
        // gives mode 5.
        activity.startActivity(new Intent(activity, MyAccountDetailsActivity.class).putExtra("mode", item + 1));
        break;
      case 5:
        activity.startActivity(new Intent(activity, CashPinActivity.class).putExtra("action", "pinSettings"));
        break;
      // Item 6 and any later position log out.
      default:
        activity.logOut();
        break;
    }
  }
}
