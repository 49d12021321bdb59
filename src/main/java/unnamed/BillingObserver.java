/*
 * Base class for billing listeners; the restored flag is set only through the package-private
 * setter, which BillingHelper.restoreTransactions calls, and it is never cleared.
 */
package unnamed;

/** Hears what Google Play billing answers. */
public abstract class BillingObserver {
	private boolean restored;

	public boolean isRestored() {
		return restored;
	}

	void setRestored() {
		restored = true;
	}

	public abstract void onBillingChecked(boolean supported);

	public abstract void onPurchaseStateChanged(String itemId, PurchaseState state);
}
