package com.alipay.mobile.nebulax.integration.base.config;

/**
 * A config key and its value.
 */
public final class ConfigItem2 {
    /**
     * Both fields are plain public strings, and nothing here checks them for null.
     */
    public String key;
    
    public String value;
}
