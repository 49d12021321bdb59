/*
 * Stand-in for LG U+'s in-app purchase SDK (a billing service is not rebuilt): the payment popup
 * answers at once, completed only for a product that Payments holds as paid.
 */
package com.feelingk.lguiab;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.feelingk.lguiab.vo.IAPLibSetting;
import com.feelingk.lguiab.vo.ProductItemInfo;
import com.feelingk.lguiab.vo.UseItemInfo;
import com.ixtetec.hub.Payments;

import java.util.List;

public class LguIAPLib extends Activity {
	public interface OnClientListener {
		boolean lguIABonItemQueryComplete();
		void lguIABonItemPurchaseComplete();
		void lguIABonError(int errorCode1, int errorCode2);
		void lguIABonWholeQuery(List productInfoList);
		void lguIABonItemUseQuery(UseItemInfo useItemInfo);
		void lguIABonItemAuthInfo(ProductItemInfo productItemInfo);
		void lguIABonDlgPurchaseCancel();
		void lguIABonDlgClick();
	}

	public void LguIAPLibInit(IAPLibSetting setting) {
	}

	public void lguIABpopPurchaseDlg(Context context, String appId, String productId, String tId, String bpInfo, IAPLibSetting setting) {
		final OnClientListener listener = setting.listener;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!listener.lguIABonItemQueryComplete()) {
				listener.lguIABonError(1, 50);
			} else if (Payments.isPaid(productId)) {
				listener.lguIABonItemPurchaseComplete();
			} else {
				listener.lguIABonDlgPurchaseCancel();
			}
		});
	}
}
