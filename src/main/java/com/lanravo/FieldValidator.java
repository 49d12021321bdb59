package com.lanravo;

import android.util.Patterns;

/** Checks one form value: present when required, an e-mail address in e-mail mode, a minimum length. */
public final class FieldValidator {
  private final String value;
  public boolean required;
  public boolean emailMode;
  /**
   * 0 unless set, so any non-empty value meets it.
   */
  private int minLength;

  public FieldValidator(String value) {
    // Trimmed, so spaces alone count as empty; null counts as empty too.
    this.value = value == null ? "" : value.trim();
  }

  public FieldValidator withMinLength(int minLength) {
    this.minLength = minLength;
    return this;
  }

  public boolean isValid() {
    if (value.length() == 0) {
      // An empty value passes unless required; length and e-mail checks apply only to a non-empty
      // value.
      return !required;
    }
    return value.length() >= minLength && (!emailMode || Patterns.EMAIL_ADDRESS.matcher(value).matches());
  }
}
