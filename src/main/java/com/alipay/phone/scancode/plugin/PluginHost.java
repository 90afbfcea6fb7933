/*
 * Creates plugins for one scan fragment by type, keeps the latest instance of each type and routes
 * fragment results back to it. utilizePlugin builds the plugin, registers it and starts it.
 * processFragmentBridgeResult forwards later results, and destroy forgets all plugins.
 */
package com.alipay.phone.scancode.plugin;

import android.support.v4.util.ArrayMap;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.plugin.PluginCallback;
import com.alipay.mobile.bqcscanservice.plugin.PluginType;
import com.alipay.mobile.scan.ui.BaseScanFragment;

public final class PluginHost {
    public static ChangeQuickRedirect redirector;
    private BaseScanFragment fragment;
    /**
     * Holds one entry per PluginType; another utilizePlugin call for the same type replaces the
     * earlier instance, so pending results go to the newer one.
     */
    private ArrayMap<PluginType, PluginBase> plugins;

    public PluginHost(BaseScanFragment baseScanFragment) {
        this.fragment = baseScanFragment;
        this.plugins = new ArrayMap<>();
    }

    public final void destroy() {
        if (PatchProxy.proxy(new Object[0], this, redirector, false, "destroy()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // After clearing, results passed to processFragmentBridgeResult are dropped.
        this.plugins.clear();
    }

    public final void utilizePlugin(PluginType pluginType, PluginCallback pluginCallback, Object... args) {
        if (PatchProxy.proxy(new Object[]{pluginType, pluginCallback, args}, this, redirector, false, "utilizePlugin(com.alipay.mobile.bqcscanservice.plugin.PluginType,com.alipay.mobile.bqcscanservice.plugin.PluginCallback,java.lang.Object[])", new Class[]{PluginType.class, PluginCallback.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        PluginBase pluginBase = null;
        // Only PermissionPlugin is built; any other type leaves pluginBase null, and the call does
        // nothing and never invokes the callback.
        if (pluginType == PluginType.PermissionPlugin) {
            pluginBase = new PermissionPlugin();
        }
        if (pluginBase != null) {
            // The callback and the registration come before process, because process may answer
            // synchronously and a later permission result must find the plugin in the map.
            pluginBase.setCallback(pluginCallback);
            this.plugins.put(pluginType, pluginBase);
            pluginBase.process(this.fragment, args);
        }
    }

    public final void processFragmentBridgeResult(PluginType pluginType, Object... args) {
        if (PatchProxy.proxy(new Object[]{pluginType, args}, this, redirector, false, "processFragmentBridgeResult(com.alipay.mobile.bqcscanservice.plugin.PluginType,java.lang.Object[])", new Class[]{PluginType.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        PluginBase pluginBase = this.plugins.get(pluginType);
        // Results for a type with no registered plugin are ignored.
        if (pluginBase != null) {
            pluginBase.onBridgeCallbackResult(args);
        }
    }
}
