/*
 * Holds a player's id, name and extra text. It writes them to and restores them from a Parcel in
 * the same order. Players are compared by case-insensitive name and are equal when their ids
 * match.
 */
package com.lanravo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public final class PlayerInfo implements Parcelable, Comparable
{
    public static final Creator<PlayerInfo> CREATOR = new PlayerInfoCreator();
	public String id;
	public String name;
	public String extra;
	
	public PlayerInfo()
	{
	}
	
	/**
	 * Fields are read in the order writeToParcel writes them; changing one order without the other
	 * mixes up the fields.
	 */
	private PlayerInfo(Parcel in)
	{
		this.id = in.readString();
		this.name = in.readString();
		this.extra = in.readString();
	}
	
	PlayerInfo(Parcel in, byte unused)
	{
		this(in);
	}

    @Override
    public final int compareTo(Object o)
    {
        // A null argument compares as 0. Otherwise both names are lower-cased with the US locale,
        // so "alice" and "Alice" give 0, and a null name on either side throws a
        // NullPointerException.
        PlayerInfo other = (PlayerInfo)o;
        if (other == null)
        {
            return 0;
        }
        else
        {
            String fullName = other.name;
            Locale locale = Locale.US;
            String lowerName = fullName.toLowerCase(locale);
            String name = this.name;
            String sortName = name.toLowerCase(locale);
            int result = sortName.compareTo(lowerName);
            return result;
        }
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final boolean equals(Object o)
    {
    	// Equality and hashCode use only id, while compareTo uses name, so two players can compare
    	// as 0 yet be unequal.
    	if (o != null && o instanceof PlayerInfo)
        {
    		PlayerInfo player = (PlayerInfo)o;
            return this.id.equals(player.id);
        }
        else
        {
            return false;
        }
    }

    @Override
    public final int hashCode()
    {
    	return this.id.hashCode();
	}
    
    @Override
    public final String toString()
    {
    	// Returns the name alone, which may be null.
    	return this.name;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int index)
    {
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.extra);
    }
}
