/*
 * Builds one configuration object from three sources, applied in order: the base config chosen for
 * the environment named in the manifest meta-data, then other manifest meta-data keys, then string
 * resources, which are read only for LOCAL. A later source overwrites a value only for the keys it
 * covers, so an absent manifest key or resource leaves the earlier value in place. All values are
 * read once in the constructor and then returned by plain getters. The static currentOrientation
 * is the only state shared across instances. ResourceResolver.getConfig creates the instance
 * lazily and registers it as a Callback.
 */
package com.lanravo;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.lanravo.BaseConfig.ConfigKey;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A container for global Lanravo configuration values.
 *
 */
public final class LanravoConfig implements ResourceResolver.Callback {

  /**
   * Each constant is a key into configByEnvironment. The constructor upper-cases the manifest
   * value before matching, so the match ignores case.
   */
  public enum Environment {
    LOCAL, DEV, STAGING, DEMO, PROD, SANDBOX;
  }

  /**
   * Parsed the same way from the manifest orientation key. DEFAULT covers both an absent key and a
   * name that matches no constant.
   */
  public enum Orientation {
    LANDSCAPE, PORTRAIT, DEFAULT
  }

  private Environment environment;
  private String httpProtocol, httpHost, httpPort, amqpConn, amqpExchange, amqpExchangeType;
  private Boolean bypass, lanravoEnabled;
  private String flurryApiKey, localyticsApiKey, crittercismAppId, googleAnalyticsApiKey;
  private String tapjoyAppId, tapjoySecretKey, tapjoyCreateAccountId, tapjoyDepositId;
  private boolean hideEnvironment, isUnity;
  private int gameStartTimer;
  private String gameId, gameSecret, gameActivityClass, localyticsKey;
  private Orientation orientation;
  /**
   * Static, so it holds the orientation of the most recently constructed config and is shared by
   * all instances. It stays null until some constructor reaches the orientation step.
   */
  public static Orientation currentOrientation;

  /**
   * Holds one base config per environment. The constructor indexes it with the resolved
   * environment, so every Environment constant needs an entry here, or the property lookups throw
   * NullPointerException.
   */
  private static Map<Environment, BaseConfig> configByEnvironment = new HashMap<Environment, BaseConfig>();

  static {
    configByEnvironment.put(Environment.LOCAL, new LocalConfig());
    configByEnvironment.put(Environment.DEV, new DevConfig());
    configByEnvironment.put(Environment.STAGING, new StageConfig());
    configByEnvironment.put(Environment.DEMO, new DemoConfig());
    configByEnvironment.put(Environment.PROD, new ProductionConfig());
    configByEnvironment.put(Environment.SANDBOX, new SandboxConfig());
  }

  /**
   * With a null resolver nothing is read and every field keeps its Java default; getBypass and
   * getLanravoEnabled then throw on unboxing the null Boolean. If the package lookup fails, the
   * error is printed and the constructor goes on to the info log.
   */
  public LanravoConfig(ResourceResolver callerContext) {
    if (callerContext != null) {
      try {
        // Reads this app's own manifest meta-data. A NameNotFoundException here skips every
        // remaining read in this try.
        PackageManager pm = callerContext.getContext().getPackageManager();
        ApplicationInfo ai = pm.getApplicationInfo(callerContext.getContext().getPackageName(),
            PackageManager.GET_META_DATA);

        Bundle bundle = ai.metaData;

        try {
          // Every failure falls back to SANDBOX. That includes a null bundle, a missing key
          // (getString returns null and toUpperCase throws) and a name with no constant: "qa"
          // makes valueOf throw IllegalArgumentException, while "Dev" becomes "DEV" and selects
          // DevConfig.
          environment = Environment.valueOf(bundle.getString("com.lanravo.ENVIRONMENT")
              .toUpperCase());
        } catch (Exception e) {
          environment = Environment.SANDBOX;
          Analytics.logWarning("LANRAVO", "No environment detected. Defaulting to " + Environment.SANDBOX);
        }

        // Each base value is cast to the type its key holds. A mismatched type throws
        // ClassCastException, which the NameNotFoundException handler below does not catch.
        httpProtocol = (String) configByEnvironment.get(environment).getProperty(
            ConfigKey.HTTP_PROTOCOL);

        httpHost = (String) configByEnvironment.get(environment).getProperty(ConfigKey.HTTP_HOST);
        httpPort = (String) configByEnvironment.get(environment).getProperty(ConfigKey.HTTP_PORT);

        amqpConn = (String) configByEnvironment.get(environment).getProperty(ConfigKey.AMQP_CONN);
        amqpExchange = (String) configByEnvironment.get(environment).getProperty(
            ConfigKey.AMQP_EXCHANGE);
        amqpExchangeType = (String) configByEnvironment.get(environment).getProperty(
            ConfigKey.AMQP_EXCHANGE_TYPE);

        // Kept boxed, so a base config without this key leaves null here.
        bypass = (Boolean) configByEnvironment.get(environment).getProperty(ConfigKey.BYPASS);

        crittercismAppId = (String) configByEnvironment.get(environment).getProperty(
            ConfigKey.CRITTERCISM_APP_ID);

        flurryApiKey = (String) configByEnvironment.get(environment).getProperty(
            ConfigKey.FLURRY_API_KEY);
        localyticsApiKey = (String) configByEnvironment.get(environment).getProperty(
            ConfigKey.LOCALYTICS_API_KEY);
        googleAnalyticsApiKey = (String) configByEnvironment.get(environment).getProperty(
            ConfigKey.GOOGLE_ANALYTICS_API_KEY);

        lanravoEnabled = (Boolean) configByEnvironment.get(environment).getProperty(
            ConfigKey.LANRAVO_ENABLED);

        // For PROD and SANDBOX the flag is never read, so hideEnvironment stays false.
        if (environment != Environment.PROD && environment != Environment.SANDBOX) {
          // Load the hideEnvironment flag via resource
          int hideEnvResId = callerContext.getResourceId("lanravo_hide_environment");
          // getResourceId looks the name up as a string resource and returns 0 when it is absent,
          // so a missing resource reads as "false". The comparison ignores case: "True" gives
          // true, and anything other than "true" gives false.
          String hideEnv = hideEnvResId > 0 ? callerContext.getContext().getString(hideEnvResId)
              : "false";
          hideEnvironment = hideEnv == null ? false
              : "true".equals(hideEnv.toLowerCase(Locale.US));
        }

        // Load the values from manifest
        gameStartTimer = bundle != null && bundle.containsKey("com.lanravo.GAME_START_TIMER") ? Integer
            .valueOf(bundle.get("com.lanravo.GAME_START_TIMER").toString()) : 0;
        // These manifest reads fall back when a key is absent: the start timer just above to 0,
        // most strings to "", isUnity to false. The timer goes through get().toString(), so
        // integer meta-data 30 and string "30" both yield 30.
        gameActivityClass = bundle != null && bundle.containsKey("com.lanravo.GAME_ACTIVITY_CLASS") ? bundle
            .getString("com.lanravo.GAME_ACTIVITY_CLASS") : "";
        isUnity = bundle != null && bundle.containsKey("com.lanravo.IS_UNITY") ? bundle
            .getBoolean("com.lanravo.IS_UNITY") : false;
        // Read with get().toString() rather than getString, so a numeric meta-data value such as
        // 12345 still becomes "12345" instead of null.
        gameId = bundle != null && bundle.containsKey("com.lanravo.GAME_ID") ? bundle.get(
            "com.lanravo.GAME_ID").toString() : "";
        gameSecret = bundle != null && bundle.containsKey("com.lanravo.GAME_SECRET") ? bundle
            .getString("com.lanravo.GAME_SECRET") : "";
        tapjoyAppId = bundle != null && bundle.containsKey("com.lanravo.TAPJOY_APP_ID") ? bundle
            .getString("com.lanravo.TAPJOY_APP_ID") : "";
        tapjoySecretKey = bundle != null && bundle.containsKey("com.lanravo.TAPJOY_SECRET_KEY") ? bundle
            .getString("com.lanravo.TAPJOY_SECRET_KEY") : "";
        tapjoyCreateAccountId = bundle != null
            && bundle.containsKey("com.lanravo.TAPJOY_CREATE_ACCOUNT_ID") ? bundle
            .getString("com.lanravo.TAPJOY_CREATE_ACCOUNT_ID") : "";
        tapjoyDepositId = bundle != null && bundle.containsKey("com.lanravo.TAPJOY_DEPOSIT_ID") ? bundle
            .getString("com.lanravo.TAPJOY_DEPOSIT_ID") : "";
        // Upper-cased before valueOf, so "portrait" selects PORTRAIT. A name such as "sideways"
        // makes valueOf throw, and the catch falls back to DEFAULT with a warning.
        String tempOrientation = bundle != null && bundle.containsKey("com.lanravo.ORIENTATION") ? bundle
            .getString("com.lanravo.ORIENTATION").toUpperCase() : "DEFAULT";
        try {
          orientation = Orientation.valueOf(tempOrientation);
        } catch (Exception e) {
          orientation = Orientation.DEFAULT;
          Log.w("LANRAVO", "Invalid orientation. Defaulting to " + Orientation.DEFAULT);
        }
        // Set only after validation, so the shared field holds one of the three constants.
        currentOrientation = orientation;
        // Unlike the other manifest keys, this one and the one below fall back to the value
        // already taken from the base config, not to "".
        flurryApiKey = bundle != null && bundle.containsKey("com.lanravo.FLURRY_API_KEY") ? bundle
            .getString("com.lanravo.FLURRY_API_KEY") : flurryApiKey;
        // This manifest key fills its own field with "" as fallback. The base-config key read
        // earlier into the similarly named field keeps its value, and each is returned by a
        // separate getter.
        localyticsKey = bundle != null && bundle.containsKey("com.lanravo.LOCALYTICS_API_KEY") ? bundle
            .getString("com.lanravo.LOCALYTICS_API_KEY") : "";
        googleAnalyticsApiKey = bundle != null
            && bundle.containsKey("com.lanravo.GOOGLE_ANALYTICS_API_KEY") ? bundle
            .getString("com.lanravo.GOOGLE_ANALYTICS_API_KEY") : googleAnalyticsApiKey;

        // Each override applies only when its string resource exists (ID above 0); otherwise the
        // base or manifest value stays. Each name is resolved twice, and the second call may be
        // served from the resolver cache.
        if (environment == Environment.LOCAL) {
          // Load override values via res
          httpProtocol = callerContext.getResourceId("lanravo_local_protocol") > 0 ? callerContext
              .getContext().getString(callerContext.getResourceId("lanravo_local_protocol"))
              : httpProtocol;
          httpHost = callerContext.getResourceId("lanravo_local_host") > 0 ? callerContext
              .getContext().getString(callerContext.getResourceId("lanravo_local_host")) : httpHost;
          httpPort = callerContext.getResourceId("lanravo_local_port") > 0 ? callerContext
              .getContext().getString(callerContext.getResourceId("lanravo_local_port")) : httpPort;

          amqpConn = callerContext.getResourceId("lanravo_local_msg_conn") > 0 ? callerContext
              .getContext().getString(callerContext.getResourceId("lanravo_local_msg_conn"))
              : amqpConn;
          amqpExchange = callerContext.getResourceId("lanravo_local_msg_exchange") > 0 ? callerContext
              .getContext().getString(callerContext.getResourceId("lanravo_local_msg_exchange"))
              : amqpExchange;
          amqpExchangeType = callerContext.getResourceId("lanravo_local_msg_exchangetype") > 0 ? callerContext
              .getContext().getString(callerContext.getResourceId("lanravo_local_msg_exchangetype"))
              : amqpExchangeType;

          // Boolean.parseBoolean accepts only "true", in any case: "TRUE" gives true, while "yes"
          // or "1" give false.
          bypass = callerContext.getResourceId("lanravo_local_bypass_location") > 0 ? Boolean
              .parseBoolean(callerContext.getContext().getString(
                  callerContext.getResourceId("lanravo_local_bypass_location"))) : bypass;

          crittercismAppId = callerContext.getResourceId("lanravo_local_crittercism_app_id") > 0 ? callerContext
              .getContext().getString(callerContext.getResourceId("lanravo_local_crittercism_app_id"))
              : crittercismAppId;

          flurryApiKey = callerContext.getResourceId("lanravo_local_flurry_api_key") > 0 ? callerContext
              .getContext().getString(callerContext.getResourceId("lanravo_local_flurry_api_key"))
              : flurryApiKey;
          localyticsApiKey = callerContext.getResourceId("lanravo_local_localytics_api_key") > 0 ? callerContext
              .getContext()
              .getString(callerContext.getResourceId("lanravo_local_localytics_api_key"))
              : localyticsApiKey;
          googleAnalyticsApiKey = callerContext
              .getResourceId("lanravo_local_google_analytics_api_key") > 0 ? callerContext
              .getContext()
              .getString(callerContext.getResourceId("lanravo_local_google_analytics_api_key"))
              : googleAnalyticsApiKey;

          lanravoEnabled = callerContext.getResourceId("lanravo_local_default_lanravo_enabled") > 0 ? Boolean
              .parseBoolean(callerContext.getContext().getString(
                  callerContext.getResourceId("lanravo_local_default_lanravo_enabled")))
              : lanravoEnabled;
        }

      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
      Analytics.logInfo("LANRAVO", "Lanravo configured with environment: " + environment.toString()
          + ".");
    }
  }

  /**
   * These four getters return fixed strings and need no instance, so they work before any config
   * is built.
   */
  public static String getApiPath() {
    return "api";
  }

  public static String getPlatformName() {
    return "android";
  }

  public static String getApiVersion() {
    return "1";
  }

  /**
   * @return manager Name
   */
  public static String getManagerName() {
    return "LanravoManager";
  }

  /**
   * @return the tapjoy depositId
   */
  public String getTapjoyDepositId() {
    return tapjoyDepositId;
  }

  /**
   * Required by ResourceResolver.Callback, since getConfig adds this instance to the resolver's
   * components; it does nothing here.
   */
  @Override
  public void onComplete() {
  }


  /**
   * @return the gameId
   */
  public String getGameId() {
    return gameId;
  }

  /**
   * @return the gameSecret
   */
  public String getGameSecret() {
    return gameSecret;
  }

  public Environment getEnvironment() {
    return environment;
  }

  public String getHttpProtocol() {
    return httpProtocol;
  }

  public String getHttpHost() {
    return httpHost;
  }

  public String getHttpPort() {
    return httpPort;
  }

  /**
   * Gets the value of game start timer in the manifest
   */
  public int getGameStartTimer() {
    // 0 when the manifest has no timer key.
    return gameStartTimer;
  }

  /**
   * Gets the custom name of the game activity if it exists
   */
  public String getGameActivityClass() {
    return gameActivityClass;
  }

  public boolean isUnity() {
    return isUnity;
  }

  public boolean getBypass() {
    return bypass;
  }

  public String getCrittercismAppId() {
    return crittercismAppId;
  }

  public String getFlurryApiKey() {
    return flurryApiKey;
  }

  public String getLocalyticsApiKey() {
    return localyticsApiKey;
  }

  public String getLocalyticsKey() {
    return localyticsKey;
  }

  public String getGoogleAnalyticsApiKey() {
    return googleAnalyticsApiKey;
  }

  public boolean getLanravoEnabled() {
    return lanravoEnabled;
  }

  public boolean getHideEnvironment() {
    return hideEnvironment;
  }

  /**
   * One of the three constants once the constructor has reached the orientation step; null before
   * that.
   */
  public Orientation getOrientation() {
    return orientation;
  }

  public String getTapjoyAppId() {
    return tapjoyAppId;
  }

  public String getTapjoySecretKey() {
    return tapjoySecretKey;
  }

  public String getTapjoyCreateAccountId() {
    return tapjoyCreateAccountId;
  }

}
