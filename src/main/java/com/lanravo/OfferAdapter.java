/*
 * List adapter for the deposit offers. It backs one row per Prize with a single TextView layout,
 * and each row shows the amount plus a bonus when there is one. Rows are read by position from the
 * list passed in, and the prize's id serves as the row id.
 */
package com.lanravo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanravo.android.client.ui.DepositActivity;

import java.util.List;

/** The deposit offers: the amount and its bonus. */
public final class OfferAdapter extends BaseAdapter {
  private final DepositActivity activity;
  private final int layoutId;
  private final List<Prize> offers;

  public OfferAdapter(DepositActivity activity, int layoutId, List<Prize> offers) {
    this.activity = activity;
    this.layoutId = layoutId;
    this.offers = offers;
  }

  @Override
  public int getCount() {
    return offers.size();
  }

  @Override
  public Object getItem(int position) {
    return offers.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The prize's id is the row id, so item-click listeners get the offer's id rather than its
    // position.
    return offers.get(position).id;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled row is reused as is, and a new row is inflated without being attached. The
    // layout's root must be a TextView or the cast fails.
    TextView view = (TextView) (convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutId, parent, false));
    Prize offer = offers.get(position);
    // Amounts use MoneyFormatter's US currency format. An amount of 20 with a bonus of 5 shows
    // "$20.00 + $5.00", and a bonus of 0 or less shows just "$20.00".
    view.setText(MoneyFormatter.format(offer.amount) + (offer.bonus > 0 ? " + " + MoneyFormatter.format(offer.bonus) : ""));
    return view;
  }
}
