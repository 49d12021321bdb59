package com.w3i.offerwall;

import android.graphics.drawable.Drawable;

/**
 * What a rate or upgrade dialog offers: the currency, its amount and an icon.
 */
public class DialogInputs {
	/**
	 * Plain holder: the name and icon are null and the amount is 0 until set.
	 */
	private String currencyName;
	private int currencyAmount;
	private Drawable icon;

	public String getCurrencyName() {
		return currencyName;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public int getCurrencyAmount() {
		return currencyAmount;
	}

	public void setCurrencyAmount(int currencyAmount) {
		this.currencyAmount = currencyAmount;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
