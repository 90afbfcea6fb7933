package com.alipay.mobile.common.share;

/** Gives the share dialog's alert setting (the config value of the key). */
public interface ShareAlert {
    String loadAlert(String key);
}
