/*
 * Abstract plugin contract: PluginHost sets a callback, then calls process, and results coming
 * back from the fragment arrive in onBridgeCallbackResult, whose default ignores them.
 */
package com.alipay.phone.scancode.plugin;

import com.alipay.mobile.bqcscanservice.plugin.PluginCallback;
import com.alipay.mobile.scan.ui.BaseScanFragment;

public abstract class PluginBase {
    /**
     * Null until setCallback runs, so subclasses check it before use.
     */
    protected PluginCallback callback;

    public final void setCallback(PluginCallback pluginCallback) {
        this.callback = pluginCallback;
    }

    public abstract void process(BaseScanFragment baseScanFragment, Object... args);

    public void onBridgeCallbackResult(Object... args) {
    }
}
