/* Stand-in for SK Telecom's T store in-app purchase SDK: the popup's listener. */
package com.feelingk.iap;

import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

public class IAPLib {
	public interface OnClientListener {
		void onWholeQuery(ItemAuth[] response);
		void onItemUseQuery(ItemUse response);
		void onItemAuthInfo(ItemAuthInfo response);
		Boolean onItemQueryComplete();
		void onItemPurchaseComplete();
		void onError(int internalError, int releaseError);
		void onDlgPurchaseCancel();
		void onDlgError();
		void onJuminNumberDlgCancel();
		void onDlgAutoPurchaseInfoCancel();
		void onJoinDialogCancel();
		void onPurchaseDismiss();
	}
}
