/*
 * Main-thread runnable that loads one bridge script into JsBridgeImpl's web view as a javascript:
 * url, logging the full url first and any failure after.
 */
package com.alipay.android.cashier.h5container.framework.jsbridge;

import com.alipay.android.cashier.h5container.framework.helpler.H5Log;

final class ScriptTask implements Runnable {
    final JsBridgeImpl bridge;
    final String script;

    ScriptTask(JsBridgeImpl jsBridge, String str) {
        this.bridge = jsBridge;
        this.script = str;
    }

    @Override
    public final void run() {
        try {
            // The guard runs the script only if MQPJSBridge is already an object on the page, so a
            // call made before it exists does nothing.
            String scriptString = "javascript:(function(){if(typeof MQPJSBridge === 'object'){" + this.script + "}})();";
            H5Log.logFormatted("JsBridgeImpl", "execJsMethod", "script=" + scriptString);
            if (this.bridge.webView != null) {
                this.bridge.webView.loadUrl(scriptString);
            }
        } catch (Throwable th) {
            H5Log.logThrowable(th);
        }
    }
}
