package com.alipay.mobile.scan.arplatform.config;

/**
 * The AR event banner, parsed from the lmacArEventConfig config keys. It shows only between
 * startTime and stopTime.
 */
public class ArEventConfig {
    /** Avatar image of the banner. */
    public String logoId;
    public String title;
    /** Opened when the banner is tapped; empty for a banner without link. */
    public String url;
    public long startTime;
    public long stopTime;
}
