/*
 * A horizontal row of five numeric fields for a card, built in code in the constructor. Each field
 * has a length cap and a watcher that, after every edit, tells the listener whether the whole
 * entry passes isComplete. getEntryData and setFromEntryData copy the texts in field order so they
 * can be saved and put back. The showBad methods turn a field red and focus it.
 */
package com.lanravo.android.client.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/** The card form: number, expiry month and year, security code and ZIP, in one row. */
public final class CollapsedCreditCardEntry extends LinearLayout {

  /** Told whether the card is entered in full. */
  public interface EntryEventListener {
    void onEntryChanged(boolean complete);
  }

  /** What was typed, to put back after a rotation. */
  public static final class EntryData {
    /**
     * Texts in the order of fields: number, month, year, code, zip.
     */
    final String[] values;

    EntryData(String[] values) {
      this.values = values;
    }
  }

  private final EditText number, month, year, code, zip;
  private final EditText[] fields;
  private EntryEventListener listener;

  public CollapsedCreditCardEntry(Context context, AttributeSet attrs) {
    super(context, attrs);
    number = field("Card number", 19, 3f);
    month = field("MM", 2, 1f);
    year = field("YY", 2, 1f);
    code = field("CVV", 4, 1f);
    zip = field("ZIP", 5, 1.5f);
    // This order defines EntryData's layout and must match the order in setFromEntryData.
    fields = new EditText[] {number, month, year, code, zip};
  }

  /**
   * Each call adds the field to this row in call order. A width of 0 with a weight splits the row
   * by weight. With 3, 1, 1, 1 and 1.5 (6.5 in all), the number gets 3/6.5 of the width.
   */
  private EditText field(String hint, int length, float weight) {
    EditText field = new EditText(getContext());
    field.setHint(hint);
    field.setInputType(InputType.TYPE_CLASS_NUMBER);
    // The cap applies to typed text and also to setText, so a longer saved value is cut.
    field.setFilters(new android.text.InputFilter[] {new android.text.InputFilter.LengthFilter(length)});
    field.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Edits before a listener is set go unreported. setFromEntryData fires this once per
        // field.
        if (listener != null) {
          listener.onEntryChanged(isComplete());
        }
      }
    });
    addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
    return field;
  }

  private boolean isComplete() {
    // Requires a number of 13 or more digits (at most 19 by the filter), a non-empty month, a
    // 2-digit year, a code of 3 or 4 digits and a 5-digit ZIP. For example, 16 digits, "4", "27",
    // "123" and "12345" give true. The month's value is not range-checked.
    return number.length() >= 13 && month.length() > 0 && year.length() == 2 && code.length() >= 3 && zip.length() == 5;
  }

  public String getCardNumber() {
    return number.getText().toString();
  }

  public String getExpMonth() {
    return month.getText().toString();
  }

  public String getExpYear() {
    return year.getText().toString();
  }

  public String getSecurityCode() {
    return code.getText().toString();
  }

  public String getZip() {
    return zip.getText().toString();
  }

  public boolean hasFieldFocus() {
    return findFocus() != null;
  }

  public EntryData getEntryData() {
    String[] values = new String[fields.length];
    for (int i = 0; i < fields.length; i++) {
      values[i] = fields[i].getText().toString();
    }
    return new EntryData(values);
  }

  public void setFromEntryData(EntryData data) {
    // data.values must have at least five entries, or this throws ArrayIndexOutOfBoundsException.
    for (int i = 0; i < fields.length; i++) {
      fields[i].setText(data.values[i]);
    }
  }

  public void setEntryEventListener(EntryEventListener listener) {
    this.listener = listener;
  }

  public void showBadCardError() {
    showError(number);
  }

  public void showBadCvvError() {
    showError(code);
  }

  public void showBadExpirationError() {
    // The year is focused last, so it ends up with the focus.
    showError(month);
    showError(year);
  }

  private static void showError(EditText field) {
    // The red stays; nothing in this class sets the colour back.
    field.setTextColor(Color.RED);
    field.requestFocus();
  }
}
