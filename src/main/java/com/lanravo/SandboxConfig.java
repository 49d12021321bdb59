package com.lanravo;

/** The sandbox environment: its host is not known here, only the defaults of BaseConfig. */
final class SandboxConfig extends BaseConfig {
}
