/*
 * Runs native-to-page calls by wrapping them as MQPJSBridge._nativeCall(...) scripts that
 * ScriptTask loads on the main thread. Page-to-native messages are handed to the web view's
 * onJsMessage. release() nulls the view, after which evaluateScript and later ScriptTask runs do
 * nothing.
 */
package com.alipay.android.cashier.h5container.framework.jsbridge;

import android.text.TextUtils;

import com.alipay.android.cashier.h5container.framework.helpler.H5Helper;
import com.alipay.android.cashier.h5container.framework.webview.IH5WebView;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class JsBridgeImpl extends BaseJsBridge {
    IH5WebView webView;
    private Queue<String> pendingScripts = new LinkedBlockingDeque<String>();
    private AtomicBoolean executing = new AtomicBoolean(false);

    public JsBridgeImpl(IH5WebView iH5WebView) {
        this.webView = iH5WebView;
    }

    @Override
    public final void release() {
        // Clears the map held by ResponseManager.getInstance(), not a map owned by this bridge.
        ResponseManager.getInstance().responseMap.clear();
        this.webView = null;
    }

    @Override
    public final void evaluateScript(String script) {
        if (webView != null) {
            webView.onJsMessage(script);
        }
    }

    @Override
    public final void callNative(JSONObject params) {
        // params is inserted through its toString(), the JSON text, so the script receives it as a
        // literal object argument.
        String script = String.format("MQPJSBridge._nativeCall(%s)", params);
        H5Helper.runOnMainThread(new ScriptTask(this, script));
    }

    @Override
    public final void executeScript(final String actionScript) {
        if (!TextUtils.isEmpty(actionScript)) {
            H5Helper.runOnMainThread(new ExecuteScriptTask(this, actionScript));
        }
    }
}
