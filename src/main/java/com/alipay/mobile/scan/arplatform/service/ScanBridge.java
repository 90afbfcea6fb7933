package com.alipay.mobile.scan.arplatform.service;

import com.alipay.mobile.bqcscanservice.plugin.PluginCallback;
import com.alipay.mobile.bqcscanservice.plugin.PluginType;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The scan page's bridge service to its plugins (a permission request ...): the AR render asks it
 * by interface and hands it the plugin type, a callback for the outcome and the plugin's arguments.
 */
public abstract class ScanBridge extends ExternalService {

    public abstract void useBridge(PluginType pluginType, PluginCallback callback, Object... args);
}
