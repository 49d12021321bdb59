/*
 * Static front to MarketBilling that observers register with. The support check and purchases are
 * asked on the caller's thread, and their results are posted to the main thread for each
 * registered observer. restoreTransactions only marks each observer as restored.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.MarketBilling;

import java.util.ArrayList;
import java.util.List;

/** The app's front to Google Play billing: its answers go to the registered observers. */
public abstract class BillingHelper {
	private static final List<BillingObserver> observers = new ArrayList<BillingObserver>();

	public static void register(BillingObserver observer) {
		observers.add(observer);
	}

	public static void unregister(BillingObserver observer) {
		observers.remove(observer);
	}

	/** Asks whether billing is supported. */
	public static void attach(Context context) {
		// The check is asked before posting, on the calling thread; only the boolean answer
		// crosses to the main thread.
		final boolean supported = MarketBilling.isBillingSupported();
		post(new Runnable() {
			public void run() {
				// Iterating a copy lets an observer register or unregister inside its callback
				// without a ConcurrentModificationException.
				for (BillingObserver observer : new ArrayList<BillingObserver>(observers)) {
					observer.onBillingChecked(supported);
				}
			}
		});
	}

	/** Past purchases: the store keeps none for this app to restore. */
	public static void restoreTransactions(Context context) {
		for (BillingObserver observer : observers) {
			observer.setRestored();
		}
	}

	public static void requestPurchase(Activity activity, final String itemId, boolean confirm) {
		// A false from purchase maps to CANCELED; this class never produces REFUNDED.
		final PurchaseState state = MarketBilling.purchase(itemId) ? PurchaseState.PURCHASED : PurchaseState.CANCELED;
		post(new Runnable() {
			public void run() {
				for (BillingObserver observer : new ArrayList<BillingObserver>(observers)) {
					observer.onPurchaseStateChanged(itemId, state);
				}
			}
		});
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
