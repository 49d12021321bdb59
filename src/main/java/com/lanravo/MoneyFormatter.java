package com.lanravo;

/** Text helpers of the SDK's screens. */
public final class MoneyFormatter {
  private MoneyFormatter() {
  }

  public static boolean hasText(String text) {
    return text != null && text.trim().length() > 0;
  }

  // cash screens: amounts as dollars and cents, and strings that show them
  public static String format(double amount) {
    return java.text.NumberFormat.getCurrencyInstance(java.util.Locale.US).format(amount);
  }

  public static String formatResource(android.content.Context context, int resId, String... amounts) {
    return context.getString(resId, (Object[]) amounts);
  }
}
