/*
 * A ListView that, when scrolling stops, selects the row at the middle of the visible rows.
 */
package com.lanravo.android.client.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/** A list that, once scrolled, selects the row nearest its middle. */
public final class SnappingListView extends ListView {
  public SnappingListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnScrollListener(new OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int state) {
        if (state == SCROLL_STATE_IDLE && getChildCount() > 0) {
          // Counts half the visible children past the first visible position. For example, first
          // 10 with 5 children selects 12. The guard skips an empty list.
          setSelection(getFirstVisiblePosition() + getChildCount() / 2);
        }
      }

      @Override
      public void onScroll(AbsListView view, int first, int visible, int total) {
      }
    });
  }
}
