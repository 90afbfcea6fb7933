package com.alipay.mobile.antui.excutor;

/** The host app's config values, as the antui widgets ask for them. */
public interface ConfigExecutor {
    String getConfig(String key);

    void getConfig(String key, ConfigCallback callback);
}
