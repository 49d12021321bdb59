/*
 * Runs one in-app purchase as an Activity. onCreate copies the caller's intent extras into a
 * PurchaseInfo and picks a server address by test mode, and the first onResume posts a
 * product-info request to that server. Each server reply goes to a callback object built around
 * this activity. The public methods and static accessors are how outside code reads and changes
 * the private state and moves the purchase on. finish reports resultCode and orderNo to the
 * PurchaseHub listener and then drops purchaseInfo.
 */
package ixtetec.purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import ixtetec.env.Ixtetec;

import org.json.JSONException;
import org.json.JSONStringer;

import unnamed.PurchaseState;
import unnamed.GoogleBillingObserver;
import unnamed.GoogleRetryDialogListener;
import unnamed.GoogleDialogFinishListener;
import unnamed.GooglePaymentCertCallback;
import unnamed.GoogleOrderNumberCallback;
import unnamed.GooglePurchaseInfoCallback;
import unnamed.PurchaseInfo;
import unnamed.AdRewardCallback;
import unnamed.BillingHelper;
import unnamed.BillingObserver;

public class EzGooglePurchase extends Activity {

	/**
	 * Registered with BillingHelper in onCreate and unregistered in onDestroy; handleResult asks
	 * it whether transactions were already restored.
	 */
	private BillingObserver 		billing;					// 결제 객체
	/**
	 * Set before the first request goes out, so the product-info request is sent once per activity
	 * instance even though onResume runs after every pause.
	 */
	private boolean requestSent = false;		// 요청 여부 
	
	private PurchaseInfo		purchaseInfo = null;		// 구매 정보 
	private String 				serverUrl = "";				// 서버 url 
	
	private  int callerType = 0;
	
	/**
	 * Starts at 2 so a flow that ends before any setter runs counts as a failure; finish treats
	 * only 1 as success and logs the number as text.
	 */
	private int 	resultCode = 2;			// 결제 결과 코드 (1: 성공)
	
	/**
	 * Non-zero values replace dialogMessage in the failure dialog (id 101).
	 */
	private int		errorCode = 0;
	private int 	pendingFlag = 0;
	
	public  int 	requestId;
	public  int 	pendingResult;
	public 	int     retryCount = 0;
	private 	int  	closing = 0;
	/**
	 * Message text for dialog 334, and for dialog 101 when errorCode is 0.
	 */
	public 	String dialogMessage = "";
	private ProgressDialog progressDialog = null;		// 로딩 progress 
	
	/**
	 * These static accessors take the activity as an argument so classes outside it can read and
	 * write its private fields.
	 */
	public static  PurchaseInfo  getPurchaseInfo(EzGooglePurchase inAct) {
		return inAct.purchaseInfo;
	}
	
	// 결제 결과 저장 
	public static  void setResultCode(EzGooglePurchase inAct, int code) {
		inAct.resultCode = code;
	}
	
	public static  void setErrorCode(EzGooglePurchase inAct, int code) {
		inAct.errorCode = code;
	}
	
	/**
	 * On success, asks BillingHelper to restore transactions unless the observer already reports
	 * them restored; on failure, shows dialog 101, whose only button is a
	 * GoogleDialogFinishListener.
	 */
	public final  void handleResult(boolean success) {
	    if (success) {
	        if (!billing.isRestored()) 
	        	BillingHelper.restoreTransactions(this);
	    }
	    else {
	    	showDialog(101);
	    }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		// The observer is registered here and unregistered in onDestroy, so the two calls pair
		// over the activity's lifetime.
		billing = new GoogleBillingObserver(this, this);
        BillingHelper.register(billing);
        
        BillingHelper.attach(this);
        
		purchaseInfo = new PurchaseInfo();

		
		// Intent.getExtras returns null when the intent has no extras, so the caller must always
		// supply them or the next lines throw.
		Bundle bnd = getIntent().getExtras();
		
		purchaseInfo.serviceKey 	= 	bnd.getString("SERVICE_KEY");
		purchaseInfo.externalId 			= 	bnd.getString("EXTERNAL_ID");
		purchaseInfo.userNo 	= 	String.valueOf(purchaseInfo.userNo) + bnd.getLong("USER_NO");
		
		purchaseInfo.tempData = bnd.getString("TEMP_DATA");
		
		// Maps 1, 2 and 3 to the caller-type strings sent to the server; any other value leaves
		// purchaseInfo.callerType as PurchaseInfo initialised it.
		callerType = bnd.getInt("CALLER_TYPE");
		if (callerType == 1)
			purchaseInfo.callerType = "vm";  
		else if (callerType == 2) 
			purchaseInfo.callerType = "web";
		else if (callerType == 3)
			purchaseInfo.callerType = "web_solution";
		
		// Both addresses are stored Base64-encoded and decoded once below; every request method
		// posts to the decoded serverUrl.
		if (Ixtetec.getInstance().isTestMode())
			serverUrl = "aHR0cDovLzIxMC4xMTYuMTI0LjIwMi9iaWxsLmV0eg=="; 
		else 
			serverUrl = "aHR0cDovL2JpbGwubXVnZXRhLmNvbS9iaWxsLmV0eg==";
		
		serverUrl = Ixtetec.decodeBase64Str(serverUrl);
		
		// 테스터 여부 
		purchaseInfo.tester = "N";
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		if (requestSent == false) {
			requestSent = true;
			requestProductInfo();
		}

		super.onResume();
	}

	@Override
	protected void onPause() { 
		super.onPause();
	}
	
	@Override
	public void finish() {
		// A success is logged as "1", and the untouched default as "2".
		String isSucceed = Integer.toString(resultCode); 
		AdRewardCallback.logPurchase(purchaseInfo.externalId, isSucceed);
		
		// With no listener set, the result is lost; only in test mode is a toast shown to point
		// this out.
		OnPurchase p = PurchaseHub.getListener();
		if (p != null) {
			p.onPurchase(resultCode == 1, purchaseInfo.orderNo);
		} else {
			if (Ixtetec.getInstance().isTestMode()) {
				String msg = "OnPurchase 콜백함수가 설정되지 않았습니다.";
				Toast.makeText(Ixtetec.getInstance().getContext(), msg, Toast.LENGTH_LONG).show();
			}
		}
		
		// After this, purchaseInfo is null, so getPurchaseInfo and the request methods must not be
		// used once finish has run.
		purchaseInfo.clear();			
		purchaseInfo = null;
		
		super.finish();
	}		

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		// Only ids 101 and 334 build a dialog; any other id returns null.
		switch(id) {
			// 구매 실패시 
			case 101:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("과금 미완료");
				
				if (errorCode != 0) {
					builder.setMessage("에러가 발생하여 과금이 실패되었습니다.\n ErrorCode: " + errorCode);
				} else {
					builder.setMessage(dialogMessage);
				}
				
				builder.setPositiveButton("확인", new GoogleDialogFinishListener(this));
				builder.setCancelable(false);
				dialog = builder.create();
				break;
				
			case 334:
				builder = new AlertDialog.Builder(this);
				builder.setTitle("안내");
				

				builder.setMessage(dialogMessage);
				// Dialog 334 lets the user retry or give up, both buttons handled by listeners
				// bound to this activity.
				builder.setPositiveButton("확인", new GoogleRetryDialogListener(this));
				builder.setNegativeButton("취소", new GoogleDialogFinishListener(this));
				builder.setCancelable(false);
				dialog = builder.create();
				break;
		}
		
		
		return dialog;
	}

	@Override
	protected void onDestroy() {
        BillingHelper.unregister(billing);
        
		super.onDestroy();
	}

	public static  void logPurchaseState(String itemId) {
        Log.i("EzGooglePurchase", "onPurchaseStateChanged() itemId: " + itemId);
    }
    
	public final void handleStatus(PurchaseState purchaseState) {
        // Ordinal 0 marks the receipt as not needing verification and sends the certification
        // request; every other state stores a form URL in purchaseInfo and finishes with
        // resultCode as it stands.
        switch (purchaseState.ordinal()) {
            case 0:
    		purchaseInfo.requireVerifyReceipt = "N";
    		
    		
    		requestPaymentCertification();
                break;

            default:
                purchaseInfo.formUrl=
                    "http://wr.shop.example/form.jsp?PAGEKEY=PAGE_KEY_PLACEHOLDER";
                finish();
                break;
        }
    }
	

    public static void  doNothing() {    	
    }
    
	/**
	 * purchaseInfo.productKey is not set in onCreate, so it must be filled in before this call.
	 */
	public final  void openPaymentPage() {
		BillingHelper.requestPurchase(this, purchaseInfo.productKey, true);
	}

	/**
	 * Builds a fresh spinner each call and keeps it in progressDialog, where dismissProgress can
	 * cancel it.
	 */
	private void showProgress(String msg) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setProgress(0);
		progressDialog.setMessage(msg);
		progressDialog.setMax(100);
		progressDialog.show();
	}

	/**
	 * Clears the field after cancelling, so a second call does nothing.
	 */
	public static void dismissProgress(EzGooglePurchase inAct) {
		if (inAct.progressDialog != null) {
			inAct.progressDialog.cancel();
			inAct.progressDialog = null;
		}
	}

	public final void requestProductInfo() {
		// A JSONException is only logged; the request below is still sent.
		JSONStringer json = new JSONStringer();
		try {
			 
			json.object();
				json.key("etzWebProtocol"); 			json.value("multiDevice_JSON_IAP");
				json.key("etzRequest");					json.value("reqProductInfo");
				json.key("etzCallerType");				json.value(purchaseInfo.callerType);
				json.key("service_key");				json.value(purchaseInfo.serviceKey); 
				json.key("external_ID");				json.value(purchaseInfo.externalId);
				json.key("tester");  					json.value(purchaseInfo.tester);				// Y: 테스트, N: 실제 결제 
			json.endObject();
			
		} catch (JSONException e) {
			Log.e("[EzGooglePurcahse.java]", "[requestProductInfo] Exception=" + e.toString());
		}
		
		showProgress("상품정보 요청 중입니다...");
		// GooglePurchaseInfoCallback receives the server reply along with this activity.
		AdRewardCallback.sendPurchaseRequest(serverUrl, json.toString(), new GooglePurchaseInfoCallback(this));
	}
	
	// 주문번호 요청 
	public final void requestTransactionKey() {
		// Same envelope as the product-info request, plus the user's number, id and name, so the
		// server can issue an order number.
		JSONStringer json = new JSONStringer();
		try {			
			json.object();			
				json.key("etzWebProtocol"); 			json.value("multiDevice_JSON_IAP");
				json.key("etzRequest");					json.value("reqOrder");
				json.key("etzCallerType");				json.value(purchaseInfo.callerType);
				json.key("service_key");				json.value(purchaseInfo.serviceKey); 
				json.key("external_ID");				json.value(purchaseInfo.externalId);
				json.key("user_NO");  					json.value(purchaseInfo.userNo);
				json.key("user_ID");  					json.value(purchaseInfo.userId);
				json.key("user_Name");  				json.value(purchaseInfo.userName);
				json.key("tester");  					json.value(purchaseInfo.tester);				// Y: 테스트, N: 실제 결제 
			json.endObject();
			
		} catch (JSONException e) {
			Log.e("[EzGooglePurcahse.java]", "[requestTransactionKey] Exception=" + e.toString());
			
		}

		showProgress("수신 중...");
		AdRewardCallback.sendPurchaseRequest(serverUrl, json.toString(), new GoogleOrderNumberCallback(this));
	}
	
	// 결제 승인 요청 
	public final void requestPaymentCertification() {
		// Carries the order number, receipt data, caller's temp data and the verify flag, so
		// orderNo and receiptData must already be set when handleStatus calls this.
		JSONStringer json = new JSONStringer();
		try {
			
			json.object();			
				json.key("etzWebProtocol"); 			json.value("multiDevice_JSON_IAP");
				json.key("etzRequest");					json.value("reqCertBill");
				json.key("etzCallerType");				json.value(purchaseInfo.callerType);
				json.key("user_NO");  					json.value(purchaseInfo.userNo);
				json.key("service_key");				json.value(purchaseInfo.serviceKey); 
				json.key("external_ID");				json.value(purchaseInfo.externalId);
				json.key("order_NO"); 					json.value(purchaseInfo.orderNo);
				json.key("reciept_Data");  				json.value(purchaseInfo.receiptData);
				json.key("temp_Data"); 					json.value(purchaseInfo.tempData);
				json.key("require_VerifyReciept"); 		json.value(purchaseInfo.requireVerifyReceipt);
				json.key("tester");  					json.value(purchaseInfo.tester);				// Y: 테스트, N: 실제 결제 
			json.endObject();
			
		} catch (JSONException e) {
			Log.e("[EzGooglePurcahse.java]", "[requestPaymentCertification] Exception=" + e.toString());
			
		}
		
		showProgress("처리 중입니다.");
		AdRewardCallback.sendPurchaseRequest(serverUrl, json.toString(), new GooglePaymentCertCallback(this));
	}
	

	
}
