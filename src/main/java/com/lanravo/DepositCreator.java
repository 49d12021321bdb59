package com.lanravo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * parcel creator for Parcelable.
 * 
 */
final class DepositCreator implements Parcelable.Creator {
	
	/**
	 * create new instance of Deposit from Parcel.
	 * 
	 * @param source source Parcel
	 * @return new Deposit
	 */
	@Override
	public final Object createFromParcel(final Parcel source) {
		return new Deposit(source);
	}

	/**
	 * create an array of new Deposit instnaces.
	 * 
	 * @param size array size
	 * @return new Deposit instances
	 */
	@Override
	public final Object[] newArray(final int size) {
		// Returns an array of nulls that the caller fills.
		return new Deposit[size];
	}
}
