/*
 * Model md5 and cloudId that ArConfigManager binds from JSON on each call.
 */
package com.alipay.mobile.scan.arplatform.config;

public class ArXFuNetModelConfig {
    public String md5;
    public String cloudId;
}
