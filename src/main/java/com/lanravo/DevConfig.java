package com.lanravo;

/** The dev environment: its host is not known here, only the defaults of BaseConfig. */
final class DevConfig extends BaseConfig {
}
