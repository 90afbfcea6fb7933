package com.alipay.mobile.common.share;

/** Gives the share dialog's channel filter (the config value of the key). */
public interface ShareFilter {
    String loadFilter(String key);
}
