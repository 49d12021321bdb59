/*
 * Carries a withdrawal's fields between activities as a Parcelable whose only state is a
 * string-keyed map. The map is written and read back as one Serializable, so every value put into
 * details must be Serializable.
 */
package com.lanravo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/** A withdrawal being prepared: its amount, fee, net amount and payout details. */
public final class Withdrawal implements Parcelable {
  public final HashMap<String, Object> details;

  public Withdrawal() {
    details = new HashMap<String, Object>();
  }

  @SuppressWarnings("unchecked")
  private Withdrawal(Parcel in) {
    // The cast is unchecked because the parcel gives back whatever writeToParcel wrote, which is
    // always this map.
    details = (HashMap<String, Object>) in.readSerializable();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeSerializable(details);
  }

  public static final Parcelable.Creator<Withdrawal> CREATOR = new Parcelable.Creator<Withdrawal>() {
    @Override
    public Withdrawal createFromParcel(Parcel in) {
      return new Withdrawal(in);
    }

    @Override
    public Withdrawal[] newArray(int size) {
      return new Withdrawal[size];
    }
  };
}
