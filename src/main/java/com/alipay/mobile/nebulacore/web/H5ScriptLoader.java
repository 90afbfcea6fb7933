package com.alipay.mobile.nebulacore.web;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads the container's scripts into a page's web view: the bridge (H5BridgeImpl.BRIDGE_JS, once
 * until reset), the parameters set for the page (as window properties, before the bridge), and
 * scripts given while the page runs.
 */
public class H5ScriptLoader {

    private static final String TAG = "H5ScriptLoader";

    /** The page the view shows (kept with it; nothing here reads it). */
    private final H5Page page;

    private final H5WebView webView;

    private final Map<String, String> pageParams = new LinkedHashMap<>();

    private boolean bridgeLoaded;

    public H5ScriptLoader() {
        this(null, null);
    }

    public H5ScriptLoader(H5Page page, H5WebView webView) {
        this.page = page;
        this.webView = webView;
    }

    /** The script that sets the page's parameters (window[key] = value) and loads the bridge. */
    public String composeBridge() {
        StringBuilder script = new StringBuilder();
        synchronized (pageParams) {
            for (Map.Entry<String, String> entry : pageParams.entrySet()) {
                script.append("window[").append(JSON.toJSONString(entry.getKey())).append("]=")
                        .append(JSON.toJSONString(entry.getValue())).append(";");
            }
        }
        return script.append(H5BridgeImpl.BRIDGE_JS).toString();
    }

    /** Loads the bridge into the web view unless it is loaded; true when it is loaded now. */
    public boolean loadScript() {
        if (bridgeLoaded) {
            return false;
        }
        if (webView == null) {
            H5Log.d(TAG, "no web view to load the bridge into");
            return false;
        }
        webView.evaluateJavascript(composeBridge(), null);
        bridgeLoaded = true;
        return true;
    }

    /** The next loadScript loads the bridge again (a new document). */
    public void resetBridge() {
        bridgeLoaded = false;
    }

    /** A parameter the page's script reads as window[key], set with the bridge. */
    public void setParamsToWebPage(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        synchronized (pageParams) {
            pageParams.put(key, value);
        }
    }

    /** Runs a script in the page's view. */
    public void loadDynamicJs(H5WebView view, String js) {
        if (view == null || TextUtils.isEmpty(js)) {
            return;
        }
        view.evaluateJavascript(js, null);
    }

    /** Runs a script a JS API asked for in the page's view. */
    public void loadDynamicJs4Jsapi(H5WebView view, String js) {
        loadDynamicJs(view, js);
    }
}
