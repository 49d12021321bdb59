package com.lanravo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/** A deposit request: the params sent to the server, handed to the success dialog. */
public final class Deposit implements Parcelable {
  public static final Parcelable.Creator<Deposit> CREATOR = new DepositCreator();
  public Map<String, Object> params = new HashMap<String, Object>();

  public Deposit() {
  }

  Deposit(Parcel source) {
    source.readMap(params, Deposit.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeMap(params);
  }
}
