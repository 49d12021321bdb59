package com.lanravo;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.lanravo.android.client.ui.LanravoBaseActivity;

/** Once the content is laid out, applies the typefaces its text views name. */
public final class ContentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  private final LanravoBaseActivity activity;
  private final ViewGroup content;

  public ContentLayoutListener(LanravoBaseActivity activity, ViewGroup content) {
    this.activity = activity;
    this.content = content;
  }

  @Override
  public void onGlobalLayout() {
    // Removed first so the fonts are applied once, not on every later layout pass.
    content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    activity.applyFont(content);
  }
}
