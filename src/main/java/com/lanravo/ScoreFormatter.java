package com.lanravo;

import java.text.NumberFormat;

/** A game score as the screens show it: grouped digits, decimals only when it has some. */
public final class ScoreFormatter {
  private ScoreFormatter() {
  }

  public static String format(double score) {
    NumberFormat format = NumberFormat.getNumberInstance();
    // Whole scores show no decimals, other scores at most 2. In an English locale 1234.0 shows
    // "1,234" and 3.14159 shows "3.14".
    format.setMaximumFractionDigits(score == Math.rint(score) ? 0 : 2);
    return format.format(score);
  }

  public static String format(Object score) {
    try {
      return format(Double.parseDouble(String.valueOf(score)));
    } catch (NumberFormatException notANumber) {
      // Text that is not a number, null included, comes back as its string.
      return String.valueOf(score);
    }
  }
}
