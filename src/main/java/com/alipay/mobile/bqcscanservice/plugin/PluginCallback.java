package com.alipay.mobile.bqcscanservice.plugin;

/**
 * Told the outcome of a plugin's work (a permission granted or not ...).
 */
public interface PluginCallback {
    void onResultCallback(boolean success, Object... data);
}
