package com.alipay.mobile.bqcscanservice.plugin;

/**
 * The helpers that a scan page can ask its host for.
 */
public enum PluginType {
    PermissionPlugin
}
