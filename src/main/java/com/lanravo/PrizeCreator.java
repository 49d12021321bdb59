package com.lanravo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * parcel creator for Parcelable.
 * 
 */
final class PrizeCreator implements Parcelable.Creator {
	
	/**
	 * create new instance of Prize from Parcel.
	 * 
	 * @param source source Parcel
	 * @return new Prize
	 */
	@Override
	public final Object createFromParcel(final Parcel source) {
		return new Prize(source);
	}

	/**
	 * create an array of new Prize instnaces.
	 * 
	 * @param size array size
	 * @return new Prize instances
	 */
	@Override
	public final Object[] newArray(final int size) {
		// Elements start null.
		return new Prize[size];
	}
}
