/*
 * Forwards BillingHelper's results to an EzGooglePurchase: the support check goes to handleResult,
 * and a purchase change is logged by item before handleStatus receives the state.
 */
package unnamed;

import android.app.Activity;

import ixtetec.purchase.EzGooglePurchase;

/** Hands Google Play billing's answers to the purchase activity. */
public class GoogleBillingObserver extends BillingObserver {
	private EzGooglePurchase purchase;

	public GoogleBillingObserver(EzGooglePurchase purchase, Activity activity) {
		this.purchase = purchase;
	}

	@Override
	public void onBillingChecked(boolean supported) {
		purchase.handleResult(supported);
	}

	@Override
	public void onPurchaseStateChanged(String itemId, PurchaseState state) {
		EzGooglePurchase.logPurchaseState(itemId);
		purchase.handleStatus(state);
	}
}
