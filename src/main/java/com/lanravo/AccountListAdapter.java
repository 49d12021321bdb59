/*
 * Supplies the account menu's rows, each text shown in the given layout, in the order
 * AccountItemClickListener maps by position.
 */
package com.lanravo;

import android.widget.ArrayAdapter;

import com.lanravo.android.client.ui.MyAccountActivity;

import java.util.List;

/** The account menu's rows, one text each. */
public final class AccountListAdapter extends ArrayAdapter<String> {
  public AccountListAdapter(MyAccountActivity activity, int layoutId, List<String> items) {
    super(activity, layoutId, items);
  }
}
