package com.lanravo;

/** Text helpers of the SDK's screens. */
public final class MoneyFormatter {
  private MoneyFormatter() {
  }

  public static boolean hasText(String text) {
    return text != null && text.trim().length() > 0;
  }
}
