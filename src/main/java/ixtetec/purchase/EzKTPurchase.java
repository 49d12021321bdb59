/*
 * Runs one in-app purchase on top of KTInAppActivity. onCreate registers KtInAppCallback through
 * init, copies the intent extras into a PurchaseInfo and picks the server address by test mode,
 * and the first onResume posts a product-info request. Each of the three request methods shows a
 * spinner and posts a JSON body to serverUrl, and a callback object built around this activity
 * takes the reply. startPurchase hands the product ids to the library's purchase. finish reports
 * resultCode and orderNo to the PurchaseHub listener at most once, guarded by the finished flag.
 */
package ixtetec.purchase;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.kt.olleh.inapp.KTInAppActivity;
import com.kt.olleh.inapp.OnInAppListener;

import ixtetec.env.Ixtetec;

import org.json.JSONException;
import org.json.JSONStringer;

import unnamed.KtInAppCallback;
import unnamed.KtErrorDialogFinishListener;
import unnamed.KtRetryDialogListener;
import unnamed.KtDialogFinishListener;
import unnamed.KtOrderStateCallback;
import unnamed.KtOrderNumberCallback;
import unnamed.KtProductInfoCallback;
import unnamed.PurchaseInfo;
import unnamed.AdRewardCallback;

public class EzKTPurchase extends KTInAppActivity {

	/**
	 * Ensures onResume sends the product-info request only on its first run.
	 */
	private boolean 		requestSent = false;		// 요청 여부 
	
	private PurchaseInfo		purchaseInfo = null;		// 구매 정보 
	
	private String 				serverUrl = "";				// 서버 url 

	private  int callerType = 0;

	/**
	 * Starts at 2 so an early exit counts as a failure; finish treats only 1 as success.
	 */
	private int 	resultCode = 2;			// 결제 결과 코드 (1: 성공)
	
	private  String  statusText = "";  	
	/**
	 * Shown by dialog 333 when non-empty; starts as "" so the length check there works before any
	 * setter runs.
	 */
	private  String  errorMessage = "";  		// 팝업에 표시 될 메시지 
	/**
	 * Always used by dialog 334, and by dialog 333 when errorMessage is empty.
	 */
	private  String  defaultMessage = "";  		// errorMessage가 비어 있는 경우, 표시될 기본 메시지
	

	/**
	 * Built with the field initialisers, before onCreate, so it is ready when onCreate passes it
	 * to init.
	 */
	private OnInAppListener purchaseListener = new KtInAppCallback(this);
	
	private ProgressDialog progressDialog = null;		// 로딩 progress 
	
	/**
	 * Keeps finish idempotent: later calls, e.g. from several dialog buttons, neither report the
	 * result again nor call super.finish twice.
	 */
	private boolean finished; 
	
	public 	int pendingResult;
	public 	int pendingCode;
	public 	int retryCount;
	
	/**
	 * Static accessors take the activity as an argument so outside classes can reach its private
	 * state.
	 */
	public static  PurchaseInfo  getPurchaseInfo(EzKTPurchase inAct) {
		return inAct.purchaseInfo ;
	}
	

	/**
	 * Stores whatever code is passed; finish counts only 1 as success.
	 */
	public   static  void markSuccessful(EzKTPurchase inAct, int resultCode) {
		inAct.resultCode = resultCode;
	}
	
	public static  void doNothing(EzKTPurchase inAct, int resultCode) {
		
	}
	
	public static  void setStatusText(EzKTPurchase inAct, String text) {
		inAct.statusText = text;
	}
	
	public static  String getStatusText(EzKTPurchase inAct) {
		return inAct.statusText;
	}
	
	public static  String getErrorMessage(EzKTPurchase inAct) {
		return inAct.errorMessage;
	}
	
	public static  void setErrorMessage(EzKTPurchase inAct, String text) {
		inAct.errorMessage = text;
	}
	
	public static  void setDefaultMessage(EzKTPurchase inAct, String text) {
		inAct.defaultMessage = text;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bnd = getIntent().getExtras();
		purchaseInfo = new PurchaseInfo();
		
		// 결제 요청하고 결과 받을 리스너를 설정 
		init(purchaseListener);		
		
		// Caller types 1, 2 and 3 map to the strings sent to the server; any other value leaves
		// PurchaseInfo's initial callerType.
		callerType = bnd.getInt("CALLER_TYPE");
		purchaseInfo.serviceKey 	= 	bnd.getString("SERVICE_KEY");	
		purchaseInfo.externalId 			= 	bnd.getString("EXTERNAL_ID");		

		purchaseInfo.userNo 	= String.valueOf(purchaseInfo.userNo) + bnd.getLong("USER_NO");
		purchaseInfo.tempData = bnd.getString("TEMP_DATA");		
		
		if (callerType == 1) 
			purchaseInfo.callerType = "vm";
		else if (callerType == 2) 
			purchaseInfo.callerType = "web";
		else if (callerType == 3)
			purchaseInfo.callerType = "web_solution";
		
		
		// Both addresses are Base64-encoded; the decoded serverUrl is the target of every request
		// below.
		if (Ixtetec.getInstance().isTestMode())			
			serverUrl = "aHR0cDovLzIxMC4xMTYuMTI0LjIwMi9iaWxsLmV0eg==";
		else
			serverUrl = "aHR0cDovL2JpbGwubXVnZXRhLmNvbS9iaWxsLmV0eg==";	
		
		serverUrl = Ixtetec.decodeBase64Str(serverUrl);
		
		purchaseInfo.tester = "N";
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
		// The flag is set before any reporting, so a reentrant call during the listener callback
		// returns at once.
		if (!finished) {
			finished = true;
			
			String isSucceed = Integer.toString(resultCode); 
			AdRewardCallback.logPurchase(purchaseInfo.externalId, isSucceed);
			
			OnPurchase p = PurchaseHub.getListener();
			if (p != null) {
				p.onPurchase(resultCode == 1, purchaseInfo.orderNo);
			} else {
				if (Ixtetec.getInstance().isTestMode()) {
					String msg = "OnPurchase 콜백함수가 설정되지 않았습니다.";
					Toast.makeText(Ixtetec.getInstance().getContext(), msg, Toast.LENGTH_LONG).show();
				}
			}
			
			// purchaseInfo is cleared but kept, so getPurchaseInfo still returns an object after
			// finish.
			purchaseInfo.clear();			
			super.finish();
		}
		
	}	
	
	
	/**
	 * productAppId and productKey are not set in onCreate, so they must be filled in before this
	 * call; the result arrives through purchaseListener.
	 */
	public final void startPurchase() {
		purchase(purchaseInfo.productAppId, purchaseInfo.productKey);
	}



	/**
	 * Creates a new spinner on each call and stores it for dismissProgress.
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
	 * Nulls the field after cancelling, so repeated calls do nothing.
	 */
	public static void dismissProgress(EzKTPurchase inAct) {
		if (inAct.progressDialog != null) {
			inAct.progressDialog.cancel();
			inAct.progressDialog = null;
		}
	}

	public final void requestProductInfo() {
		// A JSONException is logged and printed; the request is still sent.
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
			Log.e("[EzSKTPurcahse.java]", "[requestProductInfo] Exception=" + e.toString());
			e.printStackTrace();
		}
		
		showProgress("상품정보 요청 중입니다...");
		AdRewardCallback.sendPurchaseRequest(serverUrl, json.toString(), new KtProductInfoCallback(this));
	}
	
	// 주문번호 요청 
	public final void requestTransactionKey() {
		// Adds the user's number, id and name to the product-info envelope for the order-number
		// request.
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
			Log.e("[EzSKTPurcahse.java]", "[requestTransactionKey] Exception=" + e.toString());
			e.printStackTrace();
		}

		showProgress("수신 중...");
		AdRewardCallback.sendPurchaseRequest(serverUrl, json.toString(), new KtOrderNumberCallback(this));
	}
	
	// 결제 승인 요청 
	public final void requestPaymentCertification() {
		// Needs orderNo and receiptData already in purchaseInfo; KtOrderStateCallback receives the
		// reply.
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
			Log.e("[EzSKTPurcahse.java]", "[requestPaymentCertification] Exception=" + e.toString());
			e.printStackTrace();
		}
		
		showProgress("처리 중입니다.");
		AdRewardCallback.sendPurchaseRequest(serverUrl, json.toString(), new KtOrderStateCallback(this));
	}	
	

	
	@Override
	public Dialog  onCreateDialog(int id) {
		AlertDialog.Builder builder;
		AlertDialog alert;
		
		// Only ids 334 and 333 build a dialog; any other id returns null.
		switch(id) {
			case 334:
				builder = new AlertDialog.Builder(this);
				builder.setTitle("안내");
				
				builder.setMessage(defaultMessage);
				builder.setPositiveButton("확인", new KtRetryDialogListener(this));
				builder.setNegativeButton("취소", new KtDialogFinishListener(this));
				builder.setCancelable(false);
				alert = builder.create();
				return alert;   			
				
			case 333:
				builder = new AlertDialog.Builder(this);
				builder.setTitle("구매 미완료");
				
				// A null passed to setErrorMessage would throw here.
				if (errorMessage.length() > 0) {
					builder.setMessage(errorMessage);
				} else {
					builder.setMessage(defaultMessage);
				}
				
				builder.setPositiveButton("확인", new KtErrorDialogFinishListener(this));
				builder.setCancelable(false);
				alert = builder.create();
				return alert;   			
		}
		
		return null;
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the user cannot leave mid-purchase; the activity closes
		// only through finish, such as from the dialog buttons.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	

}
