/*
 * Carries a deposit request's parameters in one map that travels between components as a
 * Parcelable. The whole map is written and read back as a single Serializable, so every value put
 * into it must itself be serializable for parcelling to work.
 */
package com.lanravo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/** A deposit being made: the parameters of its request. */
public final class Deposit implements Parcelable {
  public static final Parcelable.Creator CREATOR = new DepositCreator();

  public final HashMap<String, Object> params;

  public Deposit() {
    params = new HashMap<String, Object>();
  }

  /**
   * Restores the map written by writeToParcel; the unchecked cast rests on that pairing, since
   * readSerializable returns a plain Serializable.
   */
  @SuppressWarnings("unchecked")
  Deposit(Parcel in) {
    params = (HashMap<String, Object>) in.readSerializable();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeSerializable(params);
  }
}
