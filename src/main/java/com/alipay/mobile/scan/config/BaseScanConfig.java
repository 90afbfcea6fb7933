package com.alipay.mobile.scan.config;

import java.util.Map;

/**
 * The settings a scan host gives the scan engine: UI, extension and other configs, the report
 * scheme and the BirdNest engine version.
 */
public abstract class BaseScanConfig {
    public abstract String getBirdNestEngineVersion();

    public abstract Map<String, String> getExtentionConfigs();

    public abstract String getOtherConfigs();

    public abstract String getReportScheme();

    public abstract String getUiConfigJson();
}
