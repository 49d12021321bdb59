/* Stand-in for KT's olleh in-app purchase SDK: the purchase listener. */
package com.kt.olleh.inapp;

import com.kt.olleh.inapp.net.Response;

public interface OnInAppListener {
	void OnResultAPI(String api, Response response);
	void OnResultPurchase(String itemId);
	void OnResultFileURL(String itemId, String url);
	void OnError(String code, String message);
	void OnResultOLDAPI(String api, String result);
}
