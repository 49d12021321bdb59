package ixtetec.ad;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import ixtetec.env.Ixtetec;

import org.json.JSONObject;
import org.w3c.dom.Document;

import unnamed.AdRewardCallback;
import unnamed.AdRewardListCallback;
import unnamed.HttpRequestTask;

/**
 * 서버에 보상형 광고 정보를 요청하고 결과를 전달받을 수 있는 클래스
 */
public class AdReward {

	public OnAdReward listener;
	
	/**
	 * Stored Base64-encoded; the constructor decodes both URLs before initUrl may replace them.
	 */
	private String requestUrl = "aHR0cDovL2FkYWRtaW4uZW50YXouY29tL0FEL2NsaWVudFJld2FyZC5qc3A=";
	private String completeUrl = "aHR0cDovL2FkYWRtaW4uZW50YXouY29tL0FEL3Jlc3VsdFJld2FyZC5qc3A=";
	
	public String transactionId;
	
	/**
	 * AdReward 객체의 생성자.
	 *
	 * @param listener 	보상형 광고 이벤트를 리스닝할 Listener.
	 */
	public AdReward(OnAdReward listener) {
		this.listener = listener;
		// Decoding must run before initUrl, because initUrl uses the decoded values as optString
		// fallbacks.
		requestUrl = Ixtetec.decodeBase64Str(requestUrl);
		completeUrl = Ixtetec.decodeBase64Str(completeUrl);
		initUrl();
	}
	
	/**
	 * 서버에서 받아온 설정정보에 URL이 있을 경우 설정한다
	 */
	public void initUrl() {
		try {
			JSONObject options = Ixtetec.getInstance().getJSONObject("adReward");
			// With no "adReward" settings, the decoded default URLs stay in use.
			if (options == null) {
				return;
			}
			
			String requestUrl = options.optString("requestUrl", this.requestUrl);
			String completeUrl = options.optString("completeUrl", this.completeUrl);
			
			// An empty string from the settings never overrides the current URL, so a blank
			// setting keeps the default.
			if (requestUrl != null && !"".equals(requestUrl)) {
				this.requestUrl = requestUrl;
			}
			if (completeUrl != null && !"".equals(completeUrl)) {
				this.completeUrl = completeUrl;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 보상형 광고 정보를 서버에 요청한다. 
	 * 서버에서 받은 보상형 광고 정보 결과는 listener를 통해 받을 수 있다.
	 */
	public void requestReward() {

		String url = requestUrl;
		Ixtetec ixtetec = Ixtetec.getInstance();

		// Runs asynchronously, and the result reaches the listener through AdRewardListCallback,
		// not through a return value.
		new HttpRequestTask(new AdRewardListCallback(this)).execute(new Object[] { 
						url, 
						new String[][] {
					        {"service_key", ixtetec.getServiceCode(true)+""},
					        {"udid", ixtetec.getDeviceId()},
					        {"phone", ixtetec.getMDN()},
					        },
					    "AdRequest"
				    });
	}

	/**
	 * 서버에 보상형 광고 완료 처리를 요청한다.
	 * 서버에서 받은 보상형 광고 완료 처리의 결과는 listener를 통해 받을 수 있다.
	 */
	public void completeReward() {
		// Without a transaction id, no server call is made and success is reported to the listener
		// at once.
		if (transactionId == null || "".equals(transactionId)) {
			listener.onRewardComplete(true);
			return;
		}
		
		String url = completeUrl;
		Ixtetec ixtetec = Ixtetec.getInstance();
		new HttpRequestTask(
				new AdRewardCallback(this)).execute(new Object[] {
				url,
				new String[][] { 
					{ "service_key", ixtetec.getServiceCode(true) + "" },
					{ "udid", ixtetec.getDeviceId() },
					{ "phone", ixtetec.getMDN() },
					{ "transactionid", transactionId }
				}, "AdComplete" });
	}
	
	/**
	 * Returns null when the input cannot be encoded or parsed, so callers must check for null.
	 */
	public static Document parseXml(String in) {
		Document dom = null;
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(in.getBytes("UTF-8"));
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// 외부 엔티티 처리를 막기 위해 DOCTYPE 선언을 허용하지 않는다
			try {
				// Some parsers reject this feature; parsing then goes ahead without it.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			dom = db.parse(bais);
			bais.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return dom;
	}
}
