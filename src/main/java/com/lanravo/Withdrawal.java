package com.lanravo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * A withdrawal on its way through the withdraw steps: amount, fee and net amount from step 1, the
 * payout details from step 2. Step 3 shows it as its fee info.
 */
public final class Withdrawal implements Parcelable {
  public static final Parcelable.Creator<Withdrawal> CREATOR = new Parcelable.Creator<Withdrawal>() {
    @Override
    public Withdrawal createFromParcel(Parcel source) {
      Withdrawal withdrawal = new Withdrawal();
      source.readMap(withdrawal.details, Withdrawal.class.getClassLoader());
      return withdrawal;
    }

    @Override
    public Withdrawal[] newArray(int size) {
      return new Withdrawal[size];
    }
  };
  public Map<String, Object> details = new HashMap<String, Object>();

  public double getAmount() {
    return (Double) details.get("amount");
  }

  public double getFee() {
    return (Double) details.get("fee");
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeMap(details);
  }
}
