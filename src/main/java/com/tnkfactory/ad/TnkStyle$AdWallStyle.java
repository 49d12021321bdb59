package com.tnkfactory.ad;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wall 의 디자인에 관한 설정 정보이다.
 *
 */
public class TnkStyle$AdWallStyle extends TnkStyle implements Parcelable {
	
	public static final Parcelable.Creator CREATOR = new AdWallStyleCreator ();

	public TnkStyle$HeaderStyle Header = null;
	
	public TnkStyle$ItemStyle Section = null;
	
	public TnkStyle$ItemStyle Item = null;
	
	public TnkStyle$DialogStyle Dialog = null;
	
	public TnkStyle CopyRight = null;
	
	/**
	 * 생성자
	 * 
	 */
	public TnkStyle$AdWallStyle () {
		// The parent links set below let every nested style with textColor 0 resolve to this
		// BLACK.
		super ();
		
		this.textColor = Color.BLACK;
		
		this.Header = new TnkStyle$HeaderStyle ();
		this.Header.parent = this;
		
		this.Section = new TnkStyle$ItemStyle ();
		this.Section.parent = this;
		
		this.Item = new TnkStyle$ItemStyle ();
		this.Item.parent = this;
		
		this.Dialog = new TnkStyle$DialogStyle ();
		this.Dialog.parent = this;
		
		this.CopyRight = new TnkStyle ();
		this.CopyRight.parent = this;
		this.CopyRight.textSize = 12;
		this.CopyRight.textColor = 0xff7c7c7c;
		
		this.backgroundColor = 0xffeaeaea;
	}
	
	/**
	 * 생성자
	 * 
	 * @param source Parcel
	 */
	public TnkStyle$AdWallStyle (Parcel source) {
		// The reads must follow the writes in writeToParcel exactly, or every later field is read
		// from the wrong bytes.
		super (source);
		
		this.Header = new TnkStyle$HeaderStyle (source);
		this.Header.parent = this;

		this.Section = new TnkStyle$ItemStyle (source);
		this.Section.parent = this;

		this.Item = new TnkStyle$ItemStyle (source);
		this.Item.parent = this;

		this.Dialog = new TnkStyle$DialogStyle (source);
		this.Dialog.parent = this;

		this.CopyRight = new TnkStyle (source);
		// Parent links are not stored in the parcel, so they are rebuilt after reading.
		this.CopyRight.parent = this;
	}
	 
	public int describeContents () {
		return 0;
	}
	
	public void writeToParcel (Parcel dest, int flags) {
		// Flags are passed on as 0 whatever the caller supplied.
		super.writeToParcel (dest, 0);

		this.Header.writeToParcel (dest, 0);
		this.Section.writeToParcel (dest, 0);
		this.Item.writeToParcel (dest, 0);
		this.Dialog.writeToParcel (dest, 0);
		this.CopyRight.writeToParcel (dest, 0);
		
	}
	
}
