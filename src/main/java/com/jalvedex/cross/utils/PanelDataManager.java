package com.jalvedex.cross.utils;

import com.jalvedex.cross.promotion.CrossPromotion;

import org.json.JSONArray;

/** The promoted apps the panel lists, as the server last gave them, and who hears when it closes. */
public final class PanelDataManager {
	private static final PanelDataManager instance = new PanelDataManager();
	/**
	 * volatile, so a reader on another thread sees the array set last.
	 */
	private volatile JSONArray array;
	private CrossPromotion.PanelFinishedDelegate delegate;

	public static PanelDataManager getInstance() {
		return instance;
	}

	/** null until the panel data came. */
	public JSONArray getArray() {
		return array;
	}

	public void setArray(JSONArray array) {
		this.array = array;
	}

	public void setPanelFinishedDelegate(CrossPromotion.PanelFinishedDelegate delegate) {
		this.delegate = delegate;
	}

	public void finished(boolean isSuc) {
		// Without a delegate this does nothing.
		if (delegate != null) {
			delegate.finished(isSuc);
		}
	}
}
