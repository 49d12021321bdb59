/*
 * Handles the reward-completion reply and also holds static helpers used by the banner and
 * purchase code: a slide animation factory, AES encrypt and decrypt wrapped with Base64, a sender
 * that posts encrypted JSON through HttpRequestTask, a query runner and purchase logging. As a
 * callback it tells the reward listener whether the server answered exactly TRUE, and clears the
 * pending transaction id only on that success. Encryption and decryption use the same fixed key
 * string.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.flurry.android.FlurryAgent;

import java.net.URLEncoder;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import ixtetec.ad.AdReward;
import ixtetec.env.Ixtetec;

public class AdRewardCallback implements ResponseCallback {
    private AdReward reward;

    public AdRewardCallback(AdReward adReward) {
        this.reward = adReward;
    }
    
    /**
     * Builds a 400 ms accelerating vertical translation that starts at fromY, ends at offset 0 and
     * carries the given listener.
     */
    public static Animation createSlideAnimation(int fromY, int toY, Animation.AnimationListener animationListener) {
        Animation translation = new TranslateAnimation(0f, 0f, fromY, 0f);
        translation.setAnimationListener(animationListener);
        translation.setDuration(400);
        translation.setInterpolator(new AccelerateInterpolator());
        
        return translation;
    }
    
	public final void onRequestCallback(String url, byte[] retByte) {
        if (retByte != null) {
            String ret = new String(retByte);
            // The body must decode to exactly TRUE. Anything else, including a null body, counts
            // as failure and keeps transactionId.
            if ("TRUE".equals(ret)) {
                this.reward.listener.onRewardComplete(true);
                this.reward.transactionId = null;
            } else {
                this.reward.listener.onRewardComplete(false);
            }
        } else {
            this.reward.listener.onRewardComplete(false);
        }
    }
    
	/**
	 * Each call builds a new QueryService for the single query and starts it. Because the method
	 * is static synchronized, concurrent setups are serialized on the class.
	 */
	public synchronized static void runQuery(Context ctx, Query q)
    {
        QueryService service = new QueryService(ctx);
        service.addQuery(q);
        service.start();
    }
 
    
    /**
     * Base64-decodes the body, then AES-decrypts it. A decoding error is printed and yields null,
     * and aesDecrypt also returns null when it fails.
     */
    public static String decryptResponse(byte[] result) {
		String ret = null;
		try {
			ret = aesDecrypt(Base64Codec.decode(result), "YOUR_AES_KEY_16B");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
    }
    
    /**
     * The JSON is encrypted, Base64-encoded and then URL-encoded, and sent as the single form
     * field etzJsonData. The array carries the address, the field pairs and the string PURCHASE.
     * If any step throws, the error is only printed: nothing is sent and the callback is not
     * called.
     */
    public static void sendPurchaseRequest(String apiAddress, String jsonData, ResponseCallback callback) {
    	if (Ixtetec.getInstance().isDebug())
    		Log.e("Ixtetec Debug", apiAddress + " , " + jsonData);
    	
    	try {
	    	String encoded = Base64Codec.encode(aesEncrypt(jsonData.getBytes(), "YOUR_AES_KEY_16B"));
	    	encoded = URLEncoder.encode(encoded, "UTF-8");
    		Object[] params = new Object[] { apiAddress,  new String[][] { 
    				new String[] { "etzJsonData", encoded }}, "PURCHASE"
    			};
    		
    		HttpRequestTask request = new HttpRequestTask(callback);
    		request.execute(params);
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

	
	/**
	 * The key's bytes are used directly as the AES key, so they must be 16, 24 or 32 bytes long.
	 * Any failure is printed and returns null.
	 */
	public static byte[] aesEncrypt(final byte[] plain, String key){
		byte[] encrypted = null;
		try{
		//Key 생성
		SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");

		//Cipher 생성
		Cipher cipher = Cipher.getInstance(new String("AES/ECB/PKCS5Padding"));
		
		//Cipher 초기화
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

		//암호화
		encrypted = cipher.doFinal(plain);
		} catch(Exception e){
			System.out.println("[encrypt] " + e.toString());
			e.printStackTrace();
		}
		return encrypted;
	}
	
	public static String aesDecrypt(final byte[] encrypted, String key){
		byte[] decrypted = null;
		try{
		//Key 생성
		SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
		//Cipher 생성
		Cipher cipher = Cipher.getInstance(new String("AES/ECB/PKCS5Padding"));
		
		//Cipher 초기화
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		//복호화
		decrypted = cipher.doFinal(encrypted);
		
		} catch(Exception e){
			System.out.println("[decrypt] " + e.toString());
			e.printStackTrace();
		}
		// Decrypted bytes are turned into text with the platform default charset; the result is
		// null when decryption failed.
		return decrypted != null ? new String(decrypted) : null;

	} 
	
	/**
	 * Outside test mode, the item and status go to an analytics event. In test mode they are
	 * posted to the configured debug URL, and nothing is sent when that URL is null or empty. For
	 * example, productId A1 and result OK give {'itemCode': 'A1', 'status': 'OK'}.
	 */
	public static void logPurchase(String productId, String result) {
		Ixtetec ixtetec = Ixtetec.getInstance();
		if (!ixtetec.isTestMode()) {
			HashMap<String, String> log = new HashMap<String, String>();
			log.put("itemCode", productId);
			log.put("status", result);	
			FlurryAgent.logEvent("purchaseLog", log);
		} else {
			String testLogUrl = ixtetec.getString("service:purchaseDebugUrl");
			if (testLogUrl != null && !"".equals(testLogUrl)) {
				ixtetec.logRemote(testLogUrl, String.format("{'itemCode': '%s', 'status': '%s'}", productId, result));
			}
		}
	}
}
