package com.lanravo.android.client.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/** A gallery that stops taking touches while it is disabled. */
@SuppressWarnings("deprecation")
public final class StoppableGallery extends Gallery {
  public StoppableGallery(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // When disabled, this returns false without calling super, so the touch is neither consumed
    // nor scrolls the gallery.
    return isEnabled() && super.onTouchEvent(event);
  }
}
