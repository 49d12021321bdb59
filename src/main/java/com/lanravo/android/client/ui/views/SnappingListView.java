package com.lanravo.android.client.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The deposit amounts of the landscape layout: a list whose selected row is the chosen amount. */
public final class SnappingListView extends ListView {
  public SnappingListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
