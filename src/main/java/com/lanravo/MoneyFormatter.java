package com.lanravo;

import android.content.Context;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

/** Money, dates and texts as the SDK's screens show them. */
public final class MoneyFormatter {
  private MoneyFormatter() {
  }

  /** An amount of money, with its cents: $12.50. */
  public static String format(double amount) {
    // Always US dollars, whatever the device locale.
    return NumberFormat.getCurrencyInstance(Locale.US).format(amount);
  }

  public static String format(Date date) {
    // Dates use the device's default locale.
    return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
  }

  /** The string resource with its arguments. */
  public static String format(Context context, int resId, Object... args) {
    return context.getString(resId, args);
  }

  /**
   * Null, empty and whitespace-only text all count as no text.
   */
  public static boolean hasText(String text) {
    return text != null && text.trim().length() > 0;
  }
}
