package com.lanravo.android.client.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A place in a ranking: 1st, 2nd, …; the top places (up to the icon place) on a medal colour,
 * -10000 for an entry that was forfeited, "?" while unknown.
 */
public final class PlaceView extends TextView {
  private static final int[] MEDALS = {Color.rgb(212, 175, 55), Color.rgb(170, 170, 180), Color.rgb(176, 112, 60)};
  private int maxIconPlace = 3;

  public PlaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setGravity(Gravity.CENTER);
  }

  public void setMaxIconPlace(int maxIconPlace) {
    this.maxIconPlace = maxIconPlace;
  }

  public void setUnknown(boolean unknown) {
    // false leaves the current text and background as they are.
    if (unknown) {
      show("?", Color.TRANSPARENT);
    }
  }

  public void setPlace(int place) {
    if (place == -10000) {
      show("-", Color.TRANSPARENT);
    } else {
      // Places ending in 11 to 13 take "th": 11th, 12th, 112th, but 21st and 22nd.
      String suffix = place % 100 / 10 == 1 ? "th" : place % 10 == 1 ? "st" : place % 10 == 2 ? "nd" : place % 10 == 3 ? "rd" : "th";
      // A medal colour shows only for places 1 to min(maxIconPlace, 3); a larger maxIconPlace adds
      // none.
      show(place + suffix, place >= 1 && place <= Math.min(maxIconPlace, MEDALS.length) ? MEDALS[place - 1] : Color.TRANSPARENT);
    }
  }

  private void show(String text, int background) {
    setText(text);
    setBackgroundColor(background);
  }
}
