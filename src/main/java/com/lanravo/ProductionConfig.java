package com.lanravo;

/** The production environment: its host is not known here, only the defaults of BaseConfig. */
final class ProductionConfig extends BaseConfig {
}
