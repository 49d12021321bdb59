/*
 * Starts a carrier network check picked by the configured provider code. runArmCheck needs
 * service:provider and an active service:arm object, logs status "0", then creates KTArm, SKArm or
 * LGArm by reflection and calls its checkArm with the app context. logStatus sends a status as a
 * Flurry event, or in test mode to a configured debug URL.
 */
package ixtetec.arm;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import ixtetec.env.Ixtetec;

import org.json.JSONObject;

/**
 * 내부적으로 사용하는 모듈에 대한 네트워크체크를 하는 클래스. 외부에 노출되어서는 안됨.
 *
 */
public class ArmUtil {
	/**
	 * ARM 기능을 실행시킨다.
	 */
	public static void runArmCheck() {
		Ixtetec ixtetec = Ixtetec.getInstance();
		try {
			String provider = ixtetec.getString("service:provider");
			if (provider == null) {
				return;
			}
			JSONObject options = ixtetec.getJSONObject("service:arm");
			// A missing options object, or a missing or false "active" flag, ends the check.
			if (options == null || !options.optBoolean("active", false)) {
				return;
			}
			// The options are keyed by the provider code itself, and the value found becomes the
			// second checkArm argument.
			String providerClassName = options.optString(provider, null);
			if (providerClassName == null) {
				return;
			}
			
			// ARM 체크 시작 상태를 기록한다
			logStatus("0");
			
			String className = null;
			// Codes other than "0", "1" or "2" return here, after status "0" has already been
			// logged.
			if(provider.equals("0")) {
				className = "KTArm";
			} else if (provider.equals("1")) {
				className = "SKArm";
			} else if (provider.equals("2")) {
				className = "LGArm";
			}
			if (className == null) {
				return;
			}
			Class<?> clazz =  Class.forName("ixtetec.arm." + className);
			Object obj = clazz.getConstructor().newInstance();
			Method method = clazz.getMethod("checkArm", Context.class, String.class);
			method.invoke(obj, ixtetec.getContext(), providerClassName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * arm 네트워크체크를 시작한 후 결과를 로그한다
	 * 라이브에서는 플러리에 로그를 하고 테스트에서는 디버그 URL로 원격 로그한다
	 */
	public static void logStatus(String status) {
		Ixtetec ixtetec = Ixtetec.getInstance();
        if (!ixtetec.isTestMode()) {
            Map<String, String> eventParam = new HashMap<String, String>();
            eventParam.put("status", status);

            FlurryAgent.logEvent("armLog", eventParam);
        } else {
        	// 결과를 디버그 URL로 전송한다
        	String provider = ixtetec.getString("service:provider");
        	if (provider == null) {
        		return;
        	}
        	String url = ixtetec.getString("service:armDebugUrl");
        	if (url == null || "".equals(url)) {
        		return;
        	}
        	
        	String log = String.format("{'type':'arm'}, {'service_key': %s}, {'provider':%s},  {'status', '%s'}",
        		ixtetec.getServiceCode(true), provider, status);
        	ixtetec.logRemote(url, log);
        }
    }
}
