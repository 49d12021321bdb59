/*
 * Callback through which purchase activities report success and the order number when they finish.
 */
package ixtetec.purchase;

public interface OnPurchase
{
	void onPurchase(boolean ok, long orderNo);
}
