/*
 * Introduce text, button and time window fields that ArConfigManager binds from JSON.
 */
package com.alipay.mobile.scan.arplatform.config;

public class ArIntroduceConfig {
    public String bgUrl;
    public String title;
    public String content;
    public String btnText;
    public String btnAction;
    public long startTime;
    public long stopTime;
}
