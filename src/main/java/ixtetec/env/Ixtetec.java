package ixtetec.env;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Locale;

import ixtetec.ad.AdPromote;
import ixtetec.arm.ArmUtil;
import ixtetec.util.WebviewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AgreementChecker;
import unnamed.LogRequestCallback;
import unnamed.RegistRequestCallback;
import unnamed.ResponseCallback;
import unnamed.Base64Codec;
import unnamed.HttpRequestTask;

public class Ixtetec implements ResponseCallback {
	public static final String HUBVER = "1.0.15";

	private static Ixtetec instance;

	private Ixtetec() {}
	public static Ixtetec getInstance() {
		if(instance == null) {
			instance = new Ixtetec();
		}

		return instance;
	}

	private boolean flurryStarted;
	private FrameLayout rootLayout;
	private OnIxtetecLoaded loadedListener;
	private Activity activity;
	private Context context;
	private String serviceCode;
	private boolean debug;
	private JSONObject configJson;
	private String mainClassName;
	private boolean testMode = false;
	public void setTestMode(boolean flag) { testMode = flag; }
	public boolean isTestMode() { return testMode; }

	public JSONObject getConfigJson() {
		return configJson;
	}
	public boolean isDebug() { return debug; }

	public void init(Activity activity, String serviceCode) {
		init(activity, serviceCode, null, null);
	}
	public void init(Activity activity, String serviceCode, OnIxtetecLoaded listener, String mainClassName) {
		boolean configExists = this.activity != null;
		rootLayout = (FrameLayout)activity.getWindow().findViewById(android.R.id.content);
		context = activity.getApplicationContext();
		this.activity = activity;
		this.loadedListener = listener;
		this.serviceCode = serviceCode;

		if(!configExists) {
			setMainClass(mainClassName);
			loadConfig();

			requestHttp();
		}
	}

	public void setCurrentActivity(Activity activity) {
		if(activity != null) {
			rootLayout = (FrameLayout)activity.getWindow().findViewById(android.R.id.content);
			context = activity.getApplicationContext();
			this.activity = activity;
		}
	}

	public static final String ENTAZ_CONFIG_URL = "aHR0cDovL2VpcyVzLmVudGF6LmNvbS9FSVNXZWJJbnRlcmZhY2UuZXR6";
	public static final String ENTAZ_CONFIG_PUSHLOG = "aHR0cDovL2VpcyVzLmVudGF6LmNvbS9QdXNoTG9nLmV0eg==";

	public static String decodeBase64Str(String str) {
		if (str == null) {
			return null;
		}

		try {
			return new String(Base64Codec.decode(str.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
			return new String(Base64.decode(str.getBytes(), Base64.DEFAULT));
		}
	}

	public void logRemote(String message) {
		String optTestMode = getInstance().isTestMode() ? "t" : "";
		String url = String.format(decodeBase64Str(ENTAZ_CONFIG_PUSHLOG), optTestMode);
		logRemote(url, message);
	}

	public void logRemote(String url, String message) {
		try {
			JSONObject params = new JSONObject();
			params.put("service_key", getServiceCode(true));
			params.put("device_id", getInstance().getDeviceId());
			params.put("data", message);
			Object[] objs = new Object[] {
					url,
					new String[][] {
							{"jsonParam", URLEncoder.encode(params.toString())}
					},
					"EntazLog"
			};
			new HttpRequestTask(new LogRequestCallback(this)).execute(objs);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void launchWebview(Context contextOwner, String url, boolean showProgress, String loadingMsg, String etzInterfaceName) {
		String optServicekey = url.indexOf("?") == -1 ? "?" : "&";
		String finalUrl = url + optServicekey+"service_key="+Ixtetec.getInstance().getServiceCode(true);
		finalUrl += "&deviceid="+getDeviceId();

		Intent intent = new Intent(contextOwner, WebviewActivity.class);
		intent.putExtra("url", finalUrl);
		if(showProgress) {
			intent.putExtra("progress", showProgress);
		}
		if(loadingMsg != null) {
			intent.putExtra("loadingMsg", loadingMsg);
		}
		if(etzInterfaceName != null) {
			intent.putExtra("interfaceName", etzInterfaceName);
		}

		contextOwner.startActivity(intent);
	}

	public void launchWebview(Context contextOwner, String url, boolean showProgress, String loadingMsg, String etzInterfaceName, int webviewWidthPerc, int webviewHeightPerc) {
		String optServicekey = url.indexOf("?") == -1 ? "?" : "&";
		String finalUrl = url + optServicekey+"service_key="+Ixtetec.getInstance().getServiceCode(true);
		finalUrl += "&deviceid="+getDeviceId();

		Intent intent = new Intent(contextOwner, WebviewActivity.class);
		intent.putExtra("url", finalUrl);
		if(showProgress) {
			intent.putExtra("progress", showProgress);
		}
		if(loadingMsg != null) {
			intent.putExtra("loadingMsg", loadingMsg);
		}
		if(etzInterfaceName != null) {
			intent.putExtra("interfaceName", etzInterfaceName);
		}
		intent.putExtra("width", webviewWidthPerc);
		intent.putExtra("height", webviewHeightPerc);

		contextOwner.startActivity(intent);
	}

	private void startFlurry() {
		if(context != null && isLoaded()) {
			try {
				JSONObject flurry = getJSONObject("plugin:flurry");
				if(flurry != null && flurry.has("active") && flurry.has("key")) {
					boolean active = flurry.getBoolean("active");
					String key = flurry.getString("key");
					if(active && key != null) {
						//start flurry
						FlurryAgent.setUserId(getDeviceId());
						FlurryAgent.onStartSession(context, key);
						flurryStarted = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		AdPromote.getInstance().promoteExtra("promote:onstart", 0);
	}
	public void onStart() {
		if(isLoaded()) startFlurry();
	}
	public void onStop() {
		if(flurryStarted) FlurryAgent.onEndSession(context);
	}

	private boolean loadConfig() {
		boolean exists = false;
		if(context != null) {
			String configStr = loadLocalPreference("ENTAZCONFIG");
			if(configStr != null) {
				try {
					JSONObject json = new JSONObject(configStr);
					configJson = json.getJSONObject("serviceDefaultConfig").getJSONObject("etzEnv");
					exists = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return exists;
	}


	public void setMainClass(String m_mainClassName) {
		mainClassName = m_mainClassName;
		saveLocalPreference("MAIN_CLASS", m_mainClassName);
	}

	public String getServiceCode() {
		return serviceCode;
	}
	public String getServiceCode(boolean urlEncoding) {
		return urlEncoding ? URLEncoder.encode(serviceCode) : serviceCode;
	}
	public boolean isLoaded() { return configJson != null; }

	private static final String PREF_FILE = "pref";
	public void saveLocalPreference(String key, String value) {
		SharedPreferences pref = context.getSharedPreferences(PREF_FILE, 0);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();
	}
	public String loadLocalPreference(String key) {
		SharedPreferences pref = context.getSharedPreferences(PREF_FILE, 0);
		return pref.getString(key, null);
	}

	public String getActiveAdName() {
		if(configJson == null) return null;

		try {
			JSONObject ads = configJson.getJSONObject("ads");
			Iterator<String> iterator = ads.keys();
			while(iterator.hasNext()) {
				String adName = iterator.next();
				if(ads.getJSONObject(adName).optBoolean("active", false)) {
					return adName;
				}
			}
		} catch(Exception e) { }

		return null;
	}

	public JSONArray getJSONArray(String key) {
		JSONArray result = null;

		try {
			result = configJson.getJSONArray(key);
		} catch(Exception e) { }

		return result;
	}
	public JSONObject getJSONObject(String keys) {
		JSONObject result = null;
		if(configJson == null) return result;

		String[] keysToken = keys.split(":");

		try {
			JSONObject obj = configJson;
			for(String key : keysToken) {
				obj = obj.optJSONObject(key);

				if(obj == null) {
					break;
				}
			}

			result = obj;
		} catch(Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	public int getInt(String key) {
		int result = -1;

		try {
			result = configJson.getInt(key);
		} catch(Exception e) { }

		return result;
	}
	public boolean getBoolean(String keys) {
		boolean result = false;
		if(configJson == null) return result;

		String[] keysToken = keys.split(":");
		try {
			JSONObject obj = configJson;
			int size = keysToken.length;
			for(int i=0; i<size && obj != null; ++i) {
				if(i == size - 1) {
					result = obj.optBoolean(keysToken[i], false);
					break;
				}
				obj = obj.optJSONObject(keysToken[i]);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	public String getString(String keys) {
		String result = null;
		if(configJson == null) return result;

		String[] keysToken = keys.split(":");
		try {
			JSONObject obj = configJson;
			int size = keysToken.length;
			for(int i=0; i<size && obj != null; ++i) {
				if(i == size - 1) {
					result = obj.optString(keysToken[i], null);
					break;
				}
				obj = obj.optJSONObject(keysToken[i]);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		return result;
	}


	public void requestHttp() { requestHttp(true, null); }
	public void requestHttp(boolean async, OnIxtetecLoaded listener) {
		String optTestMode = testMode ? "t" : "";
		String url = String.format(decodeBase64Str(ENTAZ_CONFIG_URL), optTestMode);

		String[][] param = new String[][] {
				{"type", "getEncServiceConfig"},
				{"etzJsonData", "{service_key:'" + getServiceCode(true) + "'}"},
				{"property", getLocalProperties()}
		};

		if(async) {
			Object[] objs = new Object[] {
					url,
					param,
					"EntazHub"
			};
			new HttpRequestTask(this).execute(objs);
		} else {
			OnIxtetecLoaded prevListener = this.loadedListener;
			this.loadedListener = listener;
			onRequestCallback("EntazHub", HttpRequestTask.request(url, param));
			this.loadedListener = prevListener;
		}
	}

	@Override
	public void onRequestCallback(String tag, byte[] result) {
		if (result == null) {
			if (loadedListener != null) {
				loadedListener.onIxtetecFail("Network Error");
			}
		} else {
			try {
				String resultStr = new String(result);
				resultStr = resultStr.trim();
				JSONObject json = new JSONObject(resultStr);
				int respCode = json.getInt("ResultCode");

				if (respCode < 0) {
					if (isDebug()) {
						Log.e("Ixtetec Debug", "Ixtetec.onRequestCallback " + new String(resultStr));
					}
					if (loadedListener != null) {
						loadedListener.onIxtetecFail(json.optString("ReturnString", respCode + ""));
					}
				} else {
					String configStr = json.getString("serviceDefaultConfig");
					JSONObject configJson = new JSONObject(configStr);
					this.configJson = configJson.getJSONObject("etzEnv");

					if (!flurryStarted) startFlurry();

					final String MEMBER_KEY = "ETZMEMBER";
					if (loadLocalPreference(MEMBER_KEY) == null) {
						try {
							JSONObject memberJson = getJSONObject("member:regist");
							if (memberJson != null && memberJson.optBoolean("active", true)) {
								String urlMember = memberJson.optString("url", null);
								if (urlMember != null) {
									new HttpRequestTask(new RegistRequestCallback(this)).execute(new Object[]{
											urlMember,
											new String[][]{
													{"service_key", getServiceCode(true)},
													{"deviceid", getDeviceId()}
											},
											"EntazRegist"
									});
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					try {
						JSONObject tmp = getJSONObject("service");
						if (tmp != null) {
							debug = tmp.optBoolean("debug", false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						JSONObject tmp = getJSONObject("service:agreement");
						if (tmp != null) {
							if (tmp.optBoolean("active", false)) {
								String agreementUrl = tmp.optString("url", null);
								AgreementChecker agreement = new AgreementChecker();
								if (agreementUrl != null && !"".equals(agreementUrl)) {
									agreement.url = agreementUrl;
								}
								ConnectivityManager connManager = (ConnectivityManager) agreement.context.getSystemService(Context.CONNECTIVITY_SERVICE);
								NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
								NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
								if (wifi.isAvailable() || mobile.isAvailable()) {
									SharedPreferences pref = agreement.context.getSharedPreferences(PREF_FILE, 0);
									boolean agreed = pref.getBoolean("ENTAZ_AGREE", false);
									long agreeTime = pref.getLong("ENTAZAGREE_TIME", 0L);
									// skip when already agreed or asked within the last hour
									boolean checked = false;
									if (agreed || agreeTime != 0L) {
										int hours = (int) ((System.currentTimeMillis() - agreeTime) / 1000L / 60L / 60L);
										checked = hours <= 0 || agreed;
									}
									if (!checked) {
										JSONObject agreementData = new JSONObject();
										try {
											agreementData.put("service_key", getInstance().getServiceCode(true));
											agreementData.put("userDeviceCTN", getInstance().getMDN());
										} catch (JSONException e) {
											e.printStackTrace();
										}
										String[][] agreementParam = new String[][] {
												{"type", "GetPrivateInfoAgreementInfo"},
												{"etzJsonData", agreementData.toString()}
										};
										agreement.requestAgreement(agreement.url, agreementParam, agreementParam[0][1]);
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}


					//c2dm
					int apiVer = getOsApiVersion();
					if (apiVer >= 8) {
						if(getInstance().isDebug()) Log.e("Ixtetec Debug", "Ixtetec initC2DM m_mainClassFullName : "+mainClassName);
						if(mainClassName != null) {
							try {
								Class clazz = Class.forName("ixtetec.c2dm.C2dmManager");
								clazz.getMethod("initC2dm").invoke(null);
							} catch (ClassNotFoundException e) {
								if(getInstance().isDebug()) Log.e("Ixtetec Debug", "C2DM " + e.getMessage());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					//ARM
					ArmUtil.runArmCheck();

					if(isTestMode()) {
						String toast = String.format("Ixtetec Start: Test Mode : %s", HUBVER);
						if(isDebug()) {
							toast += ", Debug Log";
						}
						Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
					}

					if (loadedListener != null) {
						loadedListener.onIxtetecSuccess();
					}

					boolean isFromC2DM = false;
					String fromParam	= getInstance().loadLocalPreference("from");
					if("c2dm".equals(fromParam)) {
						getInstance().saveLocalPreference("from", "");

						isFromC2DM = true;
						if(getInstance().isTestMode()) {
							Toast.makeText(getContext(), "Launched From C2DM", Toast.LENGTH_SHORT).show();
							String pushDebugUrl = getInstance().getString("service:pushDebugUrl");
							if(pushDebugUrl != null && !"".equals(pushDebugUrl)) {
								getInstance().logRemote(pushDebugUrl, "{'status': '1'}");
							}
						}
						AdPromote.getInstance().promoteExtra("promote:onpush", 0, "TAG_PUSH");

						String logName = "c2dmResponse";
						getInstance().logRemote(logName);
						FlurryAgent.logEvent(logName);
					}
					if (!isFromC2DM) {
						AdPromote.getInstance().promoteOnCreate();
					}

					saveLocalPreference("ENTAZCONFIG", resultStr);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (loadedListener != null) {
					loadedListener.onIxtetecFail("Json Data Parsing Error");
				}
			}
		}
	}

	//Get Resource Id
	public int getResourseIdByName(String resourceType, String resourceName) {
		String packageName = getContext().getPackageName();
		int resourceId = 0;
		try {
			Class<?> r = Class.forName(packageName + ".R");
			Class<?>[] classes = r.getClasses();
			Class<?> resDefClass = null;
			for (int i =0 ;i < classes.length;i++){
				if(classes[i].getName().split("\\$")[1].equals(resourceType)){
					resDefClass = classes[i];
					break;
				}
			}
			if (resDefClass != null) resourceId = resDefClass.getField(resourceName).getInt(resDefClass);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return resourceId;
	}

	public String getLocalProperties() {
		String properties = null;
		try {
			JSONObject json = new JSONObject();
			json.put("HUBVER", HUBVER);
			json.put("ServiceCode", getServiceCode(true));
			json.put("PackageName", getPackageName());
			json.put("PackageVersionName", getPackageVersionName());
			json.put("OSCodename", getOSCodename());
			json.put("OsApiVersion", getOsApiVersion() + "");
			json.put("OSRelease", getOSRelease());
			json.put("OSIncremental", getOSIncremental());
			json.put("DeviceManufacturer", getDeviceManufacturer());
			json.put("DeviceModel", getDeviceModel());
			json.put("DeviceScreenSize", getDeviceScreenSize());
			json.put("Product", getProduct());
			json.put("Fingerprint", getFingerprint());
			json.put("DeviceId", getDeviceId());
			json.put("MDN", getMDN());
			json.put("AndroidId", getAndroidId());
			json.put("Locale", getLocale().toString());
			properties = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return properties;
	}

	public FrameLayout getRootLayout() {
		return rootLayout;
	}
	public Context getContext() {
		return context;
	}
	public Activity getActivity() {
		return activity;
	}
	public Bundle getMetadata() {
		try {
			Context c = getContext();
			if(c != null) {
				ApplicationInfo app = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
				if(app.metaData != null) return app.metaData;
			} else {
				throw new Exception("Application Context not found");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	public String getPackageName() {
		return getContext().getPackageName();
	}
	public int getPackageVersionCode() {
		int versionCode = 0;
		try {
			versionCode = getContext().getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	public String getPackageVersionName() {
		String versionName = null;
		try {
			versionName = getContext().getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	public Locale getLocale() {
		return Locale.getDefault();
	}
	public Locale[] getAvaLocale() {
		return Locale.getAvailableLocales();
	}
	public String getOSCodename() {
		return Build.VERSION.CODENAME;
	}
	public int getOsApiVersion() {
		return Build.VERSION.SDK_INT;
	}
	public String getOSRelease() {
		return Build.VERSION.RELEASE;
	}
	public String getOSIncremental() {
		return Build.VERSION.INCREMENTAL;
	}
	public String getDeviceManufacturer() {
		return Build.MANUFACTURER;
	}
	public String getDeviceModel() {
		return Build.MODEL;
	}
	public String getDeviceScreenSize() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return String.format("%dx%d", display.getWidth(), display.getHeight());
	}
	public String getProduct() {
		return Build.PRODUCT;
	}

	public String getBuildId() {
		return Build.ID;
	}
	public String getFingerprint() { return Build.FINGERPRINT; }

	public String getDeviceId() {
		TelephonyManager tm = (TelephonyManager)getContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	public String getMDN(){
		if(testMode) {
			String mdn = Ixtetec.getInstance().getString("service:debugMDN");
			if(mdn != null) return mdn;
		}

		try {
			TelephonyManager phoneMgr = (TelephonyManager)getContext().getSystemService(Context.TELEPHONY_SERVICE);
			String mdn = phoneMgr.getLine1Number();
			if(mdn != null) return mdn.replace("+82", "0");
		} catch(Exception e) {
			e.printStackTrace();
		}
		return "null";
	}
	public String getAndroidId() {
		return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
