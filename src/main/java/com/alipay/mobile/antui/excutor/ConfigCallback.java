package com.alipay.mobile.antui.excutor;

/** Hears a config value read in the background. */
public interface ConfigCallback {
    void onKeyBack(String key, String value);
}
