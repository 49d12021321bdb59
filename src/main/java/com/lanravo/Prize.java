package com.lanravo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * prize card data structure.
 * 
 */
public class Prize implements Parcelable {
	public long id;
	public double amount;
	public double bonus;
	
	private int points;
	private String background;
	private String badge;
	private int type;
	
	public static final Parcelable.Creator<Prize> CREATOR = new PrizeCreator();
	
	/**
	 * parcelable constructor. this constructor initializes the object from a 
	 * parcel. 
	 * 
	 * @param source source parcel
	 */
	public Prize(final Parcel source) {
		this.id = source.readLong();
		this.amount = source.readDouble();
		this.bonus = source.readDouble();
		this.points = source.readInt();
		this.background = source.readString();
		this.badge = source.readString();
		this.type = source.readInt();
	}
	
	/**
	 * json constructor. initializes the object from a JSON object representing 
	 * the properties of this object.
	 * 
	 * @param json json representation of this object
	 */
	public Prize(final JSONObject json) {
		this.id = Analytics.get(json, "id", 0L);
		// A missing amount defaults to 10.0, not 0.
		this.amount = Analytics.get(json, "amount", 10.0d);
		this.bonus = Analytics.get(json, "bonus", 0.0d);
		this.points = Analytics.get(json, "points", 0);
		this.background = Analytics.get(json, "background", (String)null);
		this.badge = Analytics.get(json, "badge", (String)null);
		this.type = Analytics.get(json, "type", 0);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeLong(this.id);
		dest.writeDouble(this.amount);
		dest.writeDouble(this.bonus);
		dest.writeInt(this.points);
		// Strings may be null; Parcel writes and reads null strings symmetrically.
		dest.writeString(this.background);
		dest.writeString(this.badge);
		dest.writeInt(this.type);
	}
	
	/**
	 * With forceZeroesPref false, everything after the first '.' is cut off, so "10.50" becomes
	 * "10". No rounding happens.
	 */
	public final String formatAmount(final boolean forceZeroesPref) {
		return forceZeroesPref ? MoneyFormatter.format(amount) :
			MoneyFormatter.format(amount).split("\\.")[0];
	}
}
