package com.lanravo;

/**
 * The local environment: a server on this machine. The lanravo_local_* string resources override
 * these values; the port, only known when the server runs, comes from the system property
 * lanravo.local.port.
 */
final class LocalConfig extends BaseConfig {

  LocalConfig() {
    properties.put(ConfigKey.HTTP_HOST, "127.0.0.1");
    properties.put(ConfigKey.BYPASS, Boolean.TRUE);
  }

  @Override
  public Object getProperty(ConfigKey key) {
    // Read on every call, so a port set after construction still applies; without it the string
    // "80" is returned.
    if (key == ConfigKey.HTTP_PORT) {
      return System.getProperty("lanravo.local.port", "80");
    }
    return super.getProperty(key);
  }
}
