/*
 * Holds one offer as read from JSON, with its display text, prices and a list of currencies. It
 * also tracks which currency is selected by an index into that list. selectDefaultCurrency sets
 * the index from each currency's default flag, and getSelectedCurrency reads it back with a bounds
 * check. A stale or out-of-range index therefore yields null rather than an exception.
 */
package com.w3i.offerwall.business;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Basic offer data.
 */
public class OfferBasic {
	@SerializedName("Id")
	private long id;	
	@SerializedName("DisplayName")
	private String displayName;
	@SerializedName("IsFeatured")
	private boolean isFeatured;
	@SerializedName("SmallIconUrl")
	private String smallIconUrl;	
	@SerializedName("PurchasePrice")
	private String purchasePrice;
	@SerializedName("PublisherPayoutAmount")
	private String publisherPayoutAmount;	
	@SerializedName("ShortConversionActionMessage")
	private String shortConversionActionMessage;
	/**
	 * The explicit null matches the default; hasFullConvertionActionMessage treats null and blank
	 * text alike.
	 */
	@SerializedName("FullConversionActionMessage")
	private String fullConversionActionMessage = null;
	@SerializedName("Currencies")
	private ArrayList<PublisherCurrency> publisherCurrencies;
	
	/**
	 * No annotation, but not transient, so Gson still maps it under its Java field name. It is an
	 * index into publisherCurrencies and starts at 0.
	 */
	private int selectedCurrency = 0;
	
	public int getSelectedCurrencyIndex() {
		return selectedCurrency;
	}
	
	/**
	 * No range check here; getSelectedCurrency returns null for an index outside the list.
	 */
	public void setSelectedCurrencyIndex(int currencyIndex) {
		this.selectedCurrency = currencyIndex;
	}

	public long getId() {
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public boolean isFeatured() {
		return isFeatured;
	}
	
	public void setFeatured(boolean isFeatured) {
		this.isFeatured = isFeatured;
	}
	
	public String getSmallIconUrl() {
		return smallIconUrl;
	}
	
	public void setSmallIconUrl(String smallIconUrl) {
		this.smallIconUrl = smallIconUrl;
	}
	
	public String getPurchasePrice() {
		return purchasePrice;
	}
	
	public void setPurchasePrice(String purchasePrice) {
		this.purchasePrice = purchasePrice;
	}
	
	public String getPublisherPayoutAmount() {
		return publisherPayoutAmount;
	}
	
	public void setPublisherPayoutAmount(String publisherPayoutAmount) {
		this.publisherPayoutAmount = publisherPayoutAmount;
	}
	
	public String getShortConversionActionMessage() {
		return shortConversionActionMessage;
	}
	
	public void setShortConversionActionMessage(String conversionActionMessage) {
		this.shortConversionActionMessage = conversionActionMessage;
	}
	
	public String getFullConversionActionMessage() {
		return fullConversionActionMessage;
	}
	
	public void setFullConversionActionMessage(String fullConversionActionMessage) {
		this.fullConversionActionMessage = fullConversionActionMessage;
	}
	
	public ArrayList<PublisherCurrency> getPublisherCurrencies() {
		return publisherCurrencies;
	}
	
	public void setPublisherCurrencies(
			ArrayList<PublisherCurrency> publisherCurrencies) {
		this.publisherCurrencies = publisherCurrencies;
	}	
	
	/**
	 * Selects the first currency flagged as default, so for flags [false, true, true] the index
	 * becomes 1. If none is flagged, or the list is empty, the index falls back to 0. When the
	 * list is null the index is left unchanged.
	 */
	public void selectDefaultCurrency(){
		if (publisherCurrencies != null) {
			int index = 0;
			while (index < publisherCurrencies.size()) {
				if (publisherCurrencies.get(index).getIsDefault()) {
					this.selectedCurrency = index;
					return;
				}
				index++;
			}
			this.selectedCurrency = 0;
		}
	}
	
	/**
	 * Returns null when the list is null or the index lies outside 0..size-1. For example, with
	 * two currencies an index of 2 or -1 gives null.
	 */
	public PublisherCurrency getSelectedCurrency() {
		if (publisherCurrencies != null) {
			if (publisherCurrencies.size() > selectedCurrency && 
					selectedCurrency >= 0) {
				return publisherCurrencies.get(selectedCurrency);
			}			
		}
		return null;
	}	
	
	/**
	 * Whitespace-only text such as "  " trims to "" and counts as having no full message.
	 */
	public boolean hasFullConvertionActionMessage() {
		return fullConversionActionMessage != null && !fullConversionActionMessage.trim().equals("");
	}
}
