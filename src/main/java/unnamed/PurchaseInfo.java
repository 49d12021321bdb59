/*
 * Mutable fields of one purchase, shared by the purchase callbacks. clear returns each field to
 * its starting value, with userNo back to an empty string rather than null and both numbers back
 * to 0.
 */
package unnamed;

/** One purchase as the store activities and the billing server see it. */
public class PurchaseInfo {
	public String serviceKey, externalId, userNo = "", tempData, callerType, tester, returnUrl;
	public String userId, userName, receiptData, requireVerifyReceipt, purchaseFlag, formUrl;
	public String productKey, productAppId, productDescription;
	public long orderNo, orderState;

	public void clear() {
		serviceKey = externalId = tempData = callerType = tester = returnUrl = null;
		userId = userName = receiptData = requireVerifyReceipt = purchaseFlag = formUrl = null;
		productKey = productAppId = productDescription = null;
		userNo = "";
		orderNo = orderState = 0;
	}
}
