package com.lanravo;

/** The demo environment: its host is not known here, only the defaults of BaseConfig. */
final class DemoConfig extends BaseConfig {
}
