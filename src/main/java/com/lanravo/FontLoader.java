package com.lanravo;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads the typefaces that layouts name in their content descriptions, from assets/fonts/.
 */
public final class FontLoader implements ResourceResolver.Callback {
  private final Context context;

  public FontLoader(Context context) {
    this.context = context;
  }

  /** The typeface assets/fonts/<name>.ttf, or null when the app has none of that name. */
  public Typeface loadTypeface(String name) {
    try {
      // A missing asset throws; null is returned instead, so callers must keep their own typeface
      // then.
      return Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
    } catch (RuntimeException e) {
      Analytics.logWarning("LANRAVO", "No font " + name);
      return null;
    }
  }

  @Override
  public void onComplete() {
  }
}
