/*
 * Runs one in-app purchase as an Android activity built on a billing library superclass. onCreate
 * copies the launching intent's extras into a PurchaseInfo record and picks the billing server
 * address. The first onResume posts a product-info request. The later steps (order request,
 * payment certification, library setup and purchase popup) are public methods, and the callback
 * and listener objects are each constructed with this activity. Shared state lives in the info
 * record and in the status and error-code fields, which static setters change from outside. finish
 * logs the outcome, reports it to the PurchaseHub listener and clears info.
 */
package ixtetec.purchase;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.feelingk.lguiab.LguIAPLib;
import com.feelingk.lguiab.vo.IAPLibSetting;

import ixtetec.env.Ixtetec;

import org.json.JSONException;
import org.json.JSONStringer;

import unnamed.AdRewardCallback;
import unnamed.LguClientListener;
import unnamed.LguDialogFinishListener;
import unnamed.LguDialogRetryListener;
import unnamed.LguErrorDialogFinishListener;
import unnamed.LguOrderNumberCallback;
import unnamed.LguOrderStateCallback;
import unnamed.LguProductInfoCallback;
import unnamed.PurchaseInfo;

public class EzLGPurchase extends LguIAPLib
{
	/**
	 * Guards onResume so the product-info request goes out only on the first resume, not on every
	 * return to the foreground.
	 */
	private boolean                started                             = false;       // Activity 중복실행방지
	/**
	 * Created in onCreate and read by every request body and by finish, which clears it after
	 * reporting.
	 */
	private PurchaseInfo                info                                = null;        // 결제 정보
	
	/**
	 * Every request method posts to this address, so onCreate must set it before the first
	 * onResume runs.
	 */
	private String                 serverUrl                           = "";          // 서버주소
	/**
	 * Raw CALLER_TYPE extra; the values 1, 2 and 3 map to the string sent as etzCallerType.
	 */
	private int                    callerType                          = 0;
	/**
	 * Outcome code that finish reports; only 1 counts as success for the listener, so the initial
	 * 2 reports failure unless setStatus changes it.
	 */
	private int                    status                              = 2; 
	/**
	 * Checked first by dialog 101; any non-zero value is shown as the error code.
	 */
	private int                    errorCode                           = 0;           // 에러코드
	/**
	 * Dialog 101 consults this only when errorCode is zero.
	 */
	private int                    altErrorCode                        = 0;           // 에러코드
	private int                    lastErrorCode                       = 0;           // 에러코드
	private int                    pendingCount                        = 0;           // pending 횟수 
	/**
	 * Text of dialog 334, and of dialog 101 when both errorCode and altErrorCode are zero.
	 */
	public String                  dialogMessage                       = "";          // 다이얼로그 메시지
	/**
	 * Created at most once, by initSetting; showPurchaseDialog passes it to the library popup.
	 */
	private IAPLibSetting           libSetting                          = null;        // IAP 설정정보
	private String                 returnUrl                           = null;        // 리턴 URL
	private String                 payload                             = null;
	public int                     resultCode;
	public int                     orderCount;
	public int                     tempCount;
	/**
	 * Passed as the fifth argument when initSetting builds the library setting; nothing in this
	 * class changes it.
	 */
	private boolean                firstResume                         = true;
	/**
	 * Handed to the library through libSetting in initSetting; it is constructed with this
	 * activity.
	 */
	private OnClientListener       clientListener                      = new LguClientListener(this);
	/**
	 * The spinner most recently shown by showProgress; dismissProgress cancels it and sets this
	 * back to null.
	 */
	private ProgressDialog         progressDialog                      = null;
	
	/**
	 * Static accessors give outside code access to this activity's private record and state
	 * fields; each one takes the activity as its first argument.
	 */
	public static PurchaseInfo getInfo(EzLGPurchase ADActivity)
	{
		return ADActivity.info;
	}
	
	/**
	 * Sets the code that finish reports; only 1 means success to the OnPurchase listener.
	 */
	public static void setStatus(EzLGPurchase ADActivity, int status)
	{
		ADActivity.status = status;
	}
	
	public static void setErrorCode(EzLGPurchase ADActivity, int code)
	{
		ADActivity.errorCode = code;
	}
	
	public static void setAltErrorCode(EzLGPurchase ADActivity, int code)
	{
		ADActivity.altErrorCode = code;
	}
	
	public static void setLastErrorCode(EzLGPurchase ADActivity, int code)
	{
		ADActivity.lastErrorCode = code;
	}
	
	public static void setReady(EzLGPurchase ADActivity, boolean ready)
	{
	}
	
	/**********************************************************************************
	 * onCreate 액티비티 생성 시
	 **********************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// info 생성
		info = new PurchaseInfo();
		
		// 1. 결제에 필요한 사용자 정보를 입력한다.
		Bundle extras = getIntent().getExtras();
		// getExtras returns null when the intent carries no extras, so the launcher must always
		// supply them; a missing string key leaves its field null.
		info.serviceKey = extras.getString("SERVICE_KEY");
		info.externalId = extras.getString("EXTERNAL_ID");
		// The long is appended as text to whatever userNo already holds: a USER_NO of 12345 adds
		// "12345", and an absent key adds "0".
		info.userNo += "" + extras.getLong("USER_NO");
		info.tempData = extras.getString("TEMP_DATA");
		// getInt yields 0 when the key is absent; any value other than 1, 2 or 3 leaves
		// info.callerType as PurchaseInfo set it.
		callerType = extras.getInt("CALLER_TYPE");
		
		if (callerType == 1)
		{
			info.callerType = "vm"; 
		}
		else if (callerType == 2)
		{
			info.callerType = "web";
		}
		else if (callerType == 3)
		{
			info.callerType = "web_solution";
		}
		
		// 2. 결제 요청 서버 주소
		if (!Ixtetec.getInstance().isTestMode())
		{
			serverUrl = "aHR0cDovL2JpbGwubXVnZXRhLmNvbS9iaWxsLmV0eg==";         // 운영용
		}
		else
		{
			serverUrl = "aHR0cDovLzIxMC4xMTYuMTI0LjIwMi9iaWxsLmV0eg==";         // 테스트용
		}
		// Both candidate addresses are stored encoded; the test-mode flag picks one, and it is
		// decoded here once, before any request uses it.
		serverUrl = Ixtetec.decodeBase64Str(serverUrl);
		
		// 3. 테스터 유무
		info.tester = "N";
	}
	
	/**********************************************************************************
	 * onResume 액티비티가 다시 시작될때.
	 **********************************************************************************/
	@Override
	protected void onResume()
	{
		// started lives on the instance, so returning from the billing popup or a dialog does not
		// send the request again.
		if (!started)
		{
			started = true;
			
			// First step of the flow; the server's reply goes to the product-info callback.
			requestProductInfo();
		}
		
		super.onResume();
	}
	
	/**********************************************************************************
	 * onPause 액티비티가 중지될때.
	 **********************************************************************************/
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	/**********************************************************************************
	 * onRestart
	 **********************************************************************************/
	@Override
	protected void onRestart()
	{
		super.onRestart();
	}
	
	@Override
	public void finish()
	{
		// The status is logged as decimal text, so 1 becomes "1".
		String stat = Integer.toString(status);

		
		// Logs the outcome under the external id while info still holds it.
		AdRewardCallback.logPurchase(info.externalId, stat);
		
		// This is the static listener from the most recently constructed PurchaseHub; without one,
		// test mode shows a toast instead.
		OnPurchase listener = PurchaseHub.getListener();
		// Only status 1 reports success; every other code, including the initial 2, reports false
		// together with the current order number.
		if (listener != null)
			listener.onPurchase(status == 1 ? true : false, info.orderNo);
		else if (Ixtetec.getInstance().isTestMode())
			Toast.makeText(Ixtetec.getInstance().getContext(), "OnPurchase 콜백함수가 설정되지 않았습니다.", Toast.LENGTH_LONG).show();

		
		// The clear comes after the log and listener calls, because both still read externalId and
		// orderNo.
		info.clear();
		
		// Initialises the library once even when the flow ended before initSetting ran; it reads
		// info after the clear above.
		if(this.libSetting == null)
		{
			this.initSetting();
		}
		
		super.finish();
	}
	
	/**********************************************************************************
	 * IAP Lib Initiate
	 **********************************************************************************/
	public final void initSetting()
	{
		// 2. LgeIAB Popup 리스너를 설정한다.
		if(this.libSetting == null)
		{
			// Built only once per activity, so later calls keep the first setting; productAppId is
			// read from info at this moment, and onCreate does not set it.
			this.libSetting = new IAPLibSetting(this, info.productAppId, null, "0", firstResume, clientListener);
			
			// Registers the setting, and with it clientListener, with the library superclass.
			this.LguIAPLibInit( this.libSetting );
		}
	}
	
	

	/**********************************************************************************
	 * 팝업을 띄운다
	 **********************************************************************************/
	public final void showPurchaseDialog()
	{
		// Opens the library's purchase popup for the current product and app id; libSetting is
		// whatever initSetting has created so far, or null.
		lguIABpopPurchaseDlg(this, info.productAppId, info.productKey, null, null, this.libSetting);
	}
	
	/**********************************************************************************
	 * 뒤로가기키 막기
	 **********************************************************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is swallowed, so the user can leave only through the dialog buttons or an
		// explicit finish.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void showProgress(String msg)
	{
		// Each call creates a new spinner and overwrites the field, so dismissProgress reaches
		// only the most recent one.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setProgress(0);
		progressDialog.setMessage(msg);
		progressDialog.setMax(100);
		progressDialog.show();
	}
	
	/**
	 * Static, so code that holds the activity can hide the spinner; a second call does nothing
	 * because the field is set to null after cancelling.
	 */
	public static void dismissProgress(EzLGPurchase purchase)
	{
		if (purchase.progressDialog != null)
		{
			purchase.progressDialog.cancel();
			purchase.progressDialog = null;
		}
	}
	
	/**********************************************************************************
	 * 상품정보 Request
	 **********************************************************************************/
	public final void requestProductInfo()
	{
		// Body sent to the server: etzWebProtocol, etzRequest=reqProductInfo, etzCallerType,
		// service_key, external_ID and tester, all taken from info.
		JSONStringer ret = new JSONStringer();
		
		try 
		{
			ret.object();
			ret.key("etzWebProtocol");
			ret.value("multiDevice_JSON_IAP");
			ret.key("etzRequest");
			ret.value("reqProductInfo");
			ret.key("etzCallerType");
			ret.value(info.callerType);
			ret.key("service_key");
			ret.value(info.serviceKey);
			ret.key("external_ID");
			ret.value(info.externalId);
			ret.key("tester");
			ret.value(info.tester);
			ret.endObject();
		}
		catch (JSONException e) 
		{
			// A JSON error is only logged; the request below is still sent with whatever the
			// stringer holds.
			Log.e("[EzSKTPurcahse.java]", "[requestProductInfo] Exception=" + e.toString());
		}
		
		// The spinner appears before the post and stays up until something calls dismissProgress.
		showProgress("상품정보 요청 중입니다...");
		// The reply goes to an LguProductInfoCallback that holds this activity.
		AdRewardCallback.sendPurchaseRequest(serverUrl, ret.toString(), new LguProductInfoCallback(this));
	}
	
	/**********************************************************************************
	 * TID Request
	 **********************************************************************************/
	public final void requestTransactionKey()
	{
		// Order request: it adds user_NO, user_ID and user_Name to the product-info fields, and
		// its reply goes to LguOrderNumberCallback.
		JSONStringer ret = new JSONStringer();
		
		try 
		{
			ret.object();
			ret.key("etzWebProtocol");
			ret.value("multiDevice_JSON_IAP");
			ret.key("etzRequest");
			ret.value("reqOrder");
			ret.key("etzCallerType");
			ret.value(info.callerType);
			ret.key("service_key");
			ret.value(info.serviceKey);
			ret.key("external_ID");
			ret.value(info.externalId);
			ret.key("user_NO");
			ret.value(info.userNo);
			ret.key("user_ID");
			ret.value(info.userId);
			ret.key("user_Name");
			ret.value(info.userName);
			ret.key("tester");
			ret.value(info.tester);
			ret.endObject();
		}
		catch (JSONException e) 
		{
			Log.e("[EzLGPurcahse.java]", "[requestTransactionKey] Exception=" + e.toString());
		}
		
		showProgress("수신 중...");
		AdRewardCallback.sendPurchaseRequest(serverUrl, ret.toString(), new LguOrderNumberCallback(this));
	}
	
	/**********************************************************************************
	 * 결재승인 Request
	 **********************************************************************************/
	public final void requestPaymentCertification()
	{
		// Certification request: it sends the order number, receipt data, temp data and the
		// require_VerifyReciept flag along with the user and service fields, keeping the key
		// spellings exactly as written.
		JSONStringer ret = new JSONStringer();
		
		try 
		{
			ret.object();
			ret.key("etzWebProtocol");
			ret.value("multiDevice_JSON_IAP");
			ret.key("etzRequest");
			ret.value("reqCertBill");
			ret.key("etzCallerType");
			ret.value(info.callerType);
			ret.key("user_NO");
			ret.value(info.userNo);
			ret.key("service_key");
			ret.value(info.serviceKey);
			ret.key("external_ID");
			ret.value(info.externalId);
			ret.key("order_NO");
			ret.value(info.orderNo);
			ret.key("reciept_Data");
			ret.value(info.receiptData);
			ret.key("temp_Data");
			ret.value(info.tempData);
			ret.key("require_VerifyReciept");
			ret.value(info.requireVerifyReceipt);
			ret.key("tester");
			ret.value(info.tester);
			ret.endObject();
		}
		catch (JSONException e) 
		{
			Log.e("[EzSKTPurcahse.java]", "[requestPaymentCertification] Exception=" + e.toString());
		}
		
		showProgress("처리 중입니다.");
		// The reply goes to an LguOrderStateCallback that holds this activity.
		AdRewardCallback.sendPurchaseRequest(serverUrl, ret.toString(), new LguOrderStateCallback(this));
	}
	
	/**********************************************************************************
	 * Dialog
	 **********************************************************************************/
	@Override
	public Dialog onCreateDialog(int id)
	{
		// Ids other than 101 and 334 fall through and return null.
		Dialog dialog = null;
		switch (id)
		{
		case 101:
		{
			// Id 101 is the failure notice; its message is chosen from the error fields in the
			// order checked below.
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setTitle("과금 미완료");
			if (errorCode != 0)
			{
				b.setMessage("에러가 발생하여 과금이 실패되었습니다.\n ErrorCode: " + errorCode);
			}
			else if (altErrorCode != 0)
			{
				b.setMessage("에러가 발생하여 과금이 실패되었습니다.\n ErrorCode: " + lastErrorCode);
			}
			else
			{
				b.setMessage(dialogMessage);
			}

			// The single button's listener is given this activity; with cancelable off and the
			// back key swallowed, the button is the only way out.
			b.setPositiveButton("확인", new LguErrorDialogFinishListener(this));
			b.setCancelable(false);
			dialog = b.create();
		}
		break;
		case 334:
		{
			// Id 334 shows dialogMessage with a choice: the positive button gets a retry listener
			// and the negative one a finish listener, each built with this activity.
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setTitle("안내");
			b.setMessage(dialogMessage);

			b.setPositiveButton("확인", new LguDialogRetryListener(this));
			b.setNegativeButton("취소", new LguDialogFinishListener(this));
			b.setCancelable(false);
			dialog = b.create();
		}
		break;
		}

		return dialog;
	}
}
