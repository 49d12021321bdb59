/*
 * Supplies the Parcelable creator behind PlayerInfo.CREATOR. It rebuilds a PlayerInfo from a
 * Parcel through the package-private constructor and makes typed PlayerInfo arrays.
 */
package com.lanravo;

import android.os.Parcel;
import android.os.Parcelable;

final class PlayerInfoCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel) 
    { 
        PlayerInfo playerInfo = new PlayerInfo(parcel, (byte) 0);
        return playerInfo; 
    }
    @Override
    public final Object[] newArray(int size) 
    { 
        return new PlayerInfo[size]; 
    }
}
