/*
 * Receives results from the in-app payment library's OnInAppListener for an EzKTPurchase. A
 * completed purchase sets purchaseFlag to "N" and moves on to payment certification. An error
 * stores its code and text on the purchase and shows dialog 333. The API, file-URL and old-API
 * results are ignored.
 */
package unnamed;

import com.kt.olleh.inapp.OnInAppListener;
import com.kt.olleh.inapp.net.Response;

import ixtetec.purchase.EzKTPurchase;

public final class KtInAppCallback implements OnInAppListener {

  public KtInAppCallback(EzKTPurchase purchase) {
    this.purchase = purchase;
  }

  @Override
  public final void OnResultAPI(String arg0, Response arg1) {}

  @Override
  public final void OnResultPurchase(String arg0) {
    EzKTPurchase.getPurchaseInfo(purchase).purchaseFlag = "N";
    purchase.requestPaymentCertification();
  }

  @Override
  public final void OnResultFileURL(String arg0, String arg1) {}

  @Override
  public final void OnError(String messageCode, String messageText) {
    EzKTPurchase.setStatusText(purchase, messageCode);
    EzKTPurchase.setErrorMessage(purchase, messageText);

    // The return URL is written only when purchase info exists; with null info this step is
    // skipped.
    if (EzKTPurchase.getPurchaseInfo(purchase) != null) {
      EzKTPurchase.getPurchaseInfo(purchase).returnUrl =
          "http://support.example/form.jsp?PAGEKEY=PAGE_KEY_PLACEHOLDER";
    }

    // An empty error text is replaced by "Error : ", the status code and a fixed message line.
    if (0 >= EzKTPurchase.getErrorMessage(purchase).length()) {
      EzKTPurchase.setErrorMessage(purchase, "Error : " +
          EzKTPurchase.getStatusText(purchase) + "\n결제를 진행하는 동안 문제가 발생했습니다.");
    }
    purchase.showDialog(333);
  }

  @Override
  public final void OnResultOLDAPI(String arg0, String arg1) {}

  private EzKTPurchase purchase;
}
