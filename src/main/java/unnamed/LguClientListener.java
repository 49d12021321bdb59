/*
 * Reacts to LguIAPLib client events for an EzLGPurchase by setting the purchase's ready flag and
 * status, then certifying the payment or finishing. A completed purchase or a dialog click leads
 * to requestPaymentCertification(). A cancel sets status 3 and finishes. Auth info, and errors
 * whose first code is 1, set status 2 and finish. The whole-list and item-use queries only build
 * text and show it in a Toast.
 */
package unnamed;

import android.widget.Toast;

import com.feelingk.lguiab.LguIAPLib;
import com.feelingk.lguiab.vo.ProductItemInfo;
import com.feelingk.lguiab.vo.UseItemInfo;

import java.util.Iterator;
import java.util.List;

import ixtetec.purchase.EzLGPurchase;

public final class LguClientListener implements LguIAPLib.OnClientListener {

  public LguClientListener(EzLGPurchase purchase) {
    this.purchase = purchase;
  }

  @Override
  public final boolean lguIABonItemQueryComplete() {
    EzLGPurchase.setReady(purchase, true);
    // Returns true only when a nonzero order number has already been stored.
    return (EzLGPurchase.getInfo(purchase).orderNo != 0);
  }

  @Override
  public final void lguIABonItemPurchaseComplete() {
    EzLGPurchase.getInfo(purchase).purchaseFlag = "N";
    purchase.requestPaymentCertification();
  }

  @Override
  public final void lguIABonError(int errorCode1, int errorCode2) {
    // A first code of 0 with purchase info present only sets status 2 and returns, without calling
    // finish().
    if (EzLGPurchase.getInfo(purchase) != null && errorCode1 == 0) {
      EzLGPurchase.setStatus(purchase, 2);
      return;
    }
    if (EzLGPurchase.getInfo(purchase) != null) {
      EzLGPurchase.getInfo(purchase).returnUrl =
          "http://support.example/form.jsp?PAGEKEY=PAGE_KEY_PLACEHOLDER";
    }
    // Only the listed second codes are stored as the last error code; any other value leaves the
    // last error code unchanged.
    if (errorCode1 == 1) {
      EzLGPurchase.setAltErrorCode(purchase, errorCode1);
      switch (errorCode2) {
        case 50:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 15:
        case 16:
        case 17:
        case 18:
        case 20:
        case 23:
        case 24:
        case 26:
        case 27:
          EzLGPurchase.setLastErrorCode(purchase, errorCode2);
          break;
      }
    }
    // Only first code 1 finishes the purchase. Other first codes, and code 0 with null info,
    // change nothing beyond the return URL.
    if (errorCode1 == 1) {
      EzLGPurchase.setStatus(purchase, 2);
      purchase.finish();
    }
  }

  @Override
  public final void lguIABonWholeQuery(List productInfoList) {
    String debug = "value : ";
    // The raw List is cast element by element to ProductItemInfo, with one "pid : name" line per
    // product.
    for (Iterator itr = productInfoList.iterator(); itr.hasNext();) {
      ProductItemInfo item = (ProductItemInfo) itr.next();
      debug = debug + item.getPid() + " : " + item.getProductName() + "\n";
    }
    Toast.makeText(purchase, debug, Toast.LENGTH_LONG).show();
  }

  @Override
  public final void lguIABonItemUseQuery(UseItemInfo useItemInfo) {
    String debug = "value : ";
    debug = debug + "ID :" + useItemInfo.getPid() + "\n" +
                    "NAME: " + useItemInfo.getProductName() + "\n" +
                    "COUNT: " + useItemInfo.getCnt();
    Toast.makeText(purchase, debug, Toast.LENGTH_SHORT).show();
  }

  @Override
  public final void lguIABonItemAuthInfo(ProductItemInfo productItemInfo) {
    String debug = "[endDate]\n";
    // The end date is split by position: characters 0–4, 4–6 and 6–8 are shown as year, month and
    // day, so it must be at least 8 characters long.
    debug = debug + "year : " + productItemInfo.getEndDate().substring(0, 4) + "\n" +
                    "month : " + productItemInfo.getEndDate().substring(4, 6) + "\n" +
                    "day : " + productItemInfo.getEndDate().substring(6, 8); 
    Toast.makeText(purchase, debug, Toast.LENGTH_LONG).show();
    EzLGPurchase.setStatus(purchase, 2);
    purchase.finish();
  }

  @Override
  public final void lguIABonDlgPurchaseCancel() {
    EzLGPurchase.setStatus(purchase, 3);
    purchase.finish();
  }

  @Override
  public final void lguIABonDlgClick() {
    purchase.requestPaymentCertification();
  }

  private EzLGPurchase purchase;
}
