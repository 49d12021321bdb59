/*
 * Holds one environment's settings in a map keyed by ConfigKey. The constructor seeds defaults for
 * protocol, port, BYPASS and LANRAVO_ENABLED, and subclasses can put further values or replace
 * these through the protected map.
 */
package com.lanravo;

import java.util.EnumMap;
import java.util.Map;

/**
 * The settings of one server environment, read by LanravoConfig.
 */
abstract class BaseConfig {

  public enum ConfigKey {
    HTTP_PROTOCOL, HTTP_HOST, HTTP_PORT, AMQP_CONN, AMQP_EXCHANGE, AMQP_EXCHANGE_TYPE, BYPASS,
    CRITTERCISM_APP_ID, FLURRY_API_KEY, LOCALYTICS_API_KEY, GOOGLE_ANALYTICS_API_KEY, LANRAVO_ENABLED
  }

  /**
   * The EnumMap holds at most one value per key. Values are untyped, so callers must cast to
   * String or Boolean as stored.
   */
  protected final Map<ConfigKey, Object> properties = new EnumMap<ConfigKey, Object>(ConfigKey.class);

  BaseConfig() {
    properties.put(ConfigKey.HTTP_PROTOCOL, "http");
    properties.put(ConfigKey.HTTP_PORT, "80");
    properties.put(ConfigKey.BYPASS, Boolean.FALSE);
    properties.put(ConfigKey.LANRAVO_ENABLED, Boolean.TRUE);
  }

  /**
   * Returns null for any key never put, for example HTTP_HOST unless a subclass sets it.
   */
  public Object getProperty(ConfigKey key) {
    return properties.get(key);
  }
}
