package com.lanravo;

/** The stage environment: its host is not known here, only the defaults of BaseConfig. */
final class StageConfig extends BaseConfig {
}
