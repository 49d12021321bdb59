package com.lanravo.android.client.ui.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The new card's fields in one row group: number, expiry month and year, security code and ZIP.
 * It tells its listener whether all of them are filled in.
 */
public final class CollapsedCreditCardEntry extends LinearLayout implements TextWatcher {
  /** Told when the entry becomes complete or incomplete. */
  public interface EntryEventListener {
    void onEntryComplete(boolean complete);
  }

  /** The typed values, kept across a change of layout. */
  public static final class EntryData {
    String[] values;
  }

  private final EditText cardNumber, expMonth, expYear, securityCode, zip;
  private final EditText[] fields;
  private EntryEventListener listener;

  public CollapsedCreditCardEntry(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    cardNumber = field("Card number", 1f);
    addView(cardNumber);
    LinearLayout row = new LinearLayout(context);
    expMonth = field("MM", 1f);
    expYear = field("YYYY", 1f);
    securityCode = field("CVV", 1f);
    zip = field("ZIP", 1.5f);
    fields = new EditText[] {cardNumber, expMonth, expYear, securityCode, zip};
    for (int i = 1; i < fields.length; i++) {
      row.addView(fields[i]);
    }
    addView(row);
  }

  private EditText field(String hint, float weight) {
    EditText field = new EditText(getContext());
    field.setHint(hint);
    field.setInputType(InputType.TYPE_CLASS_NUMBER);
    field.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
    field.addTextChangedListener(this);
    return field;
  }

  public String getCardNumber() {
    return cardNumber.getText().toString();
  }

  public String getExpMonth() {
    return expMonth.getText().toString();
  }

  public String getExpYear() {
    return expYear.getText().toString();
  }

  public String getSecurityCode() {
    return securityCode.getText().toString();
  }

  public String getZip() {
    return zip.getText().toString();
  }

  public boolean hasFieldFocus() {
    return hasFocus();
  }

  public void setEntryEventListener(EntryEventListener listener) {
    this.listener = listener;
  }

  public EntryData getEntryData() {
    EntryData data = new EntryData();
    data.values = new String[fields.length];
    for (int i = 0; i < fields.length; i++) {
      data.values[i] = fields[i].getText().toString();
    }
    return data;
  }

  public void setFromEntryData(EntryData data) {
    for (int i = 0; data != null && i < fields.length; i++) {
      fields[i].setText(data.values[i]);
    }
  }

  public void showBadCardError() {
    cardNumber.setError("Check the card number");
  }

  public void showBadCvvError() {
    securityCode.setError("Check the security code");
  }

  public void showBadExpirationError() {
    expMonth.setError("Check the expiration date");
  }

  @Override
  public void afterTextChanged(Editable text) {
    boolean complete = true;
    for (EditText field : fields) {
      complete &= field.length() > 0;
    }
    if (listener != null) {
      listener.onEntryComplete(complete);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count) {
  }
}
