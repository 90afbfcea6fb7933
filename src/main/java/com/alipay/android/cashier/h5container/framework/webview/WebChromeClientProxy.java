/*
 * Routes WebChromeClient callbacks into the container. For bridge type 0, title changes become an
 * h5PageReceivedTitle event. Both onMessage text and console messages are checked for one of two
 * bridge prefixes, and the payload after the prefix goes to the JS bridge.
 */
package com.alipay.android.cashier.h5container.framework.webview;

import android.text.TextUtils;
import android.webkit.ConsoleMessage;

import com.alipay.android.cashier.h5container.framework.event.H5Event;
import com.alipay.android.cashier.h5container.framework.helpler.H5Log;
import com.alipay.android.cashier.h5container.framework.jsbridge.BaseJsBridge;

import org.json.JSONObject;

/**
 * WebChromeClient proxy
 */
public class WebChromeClientProxy implements IWebChromeClient {

    private IH5WebView webView;

    private BaseJsBridge jsBridge;

    public WebChromeClientProxy(IH5WebView webView, BaseJsBridge jsBridge) {
        this.webView = webView;
        this.jsBridge = jsBridge;
    }

    @Override
    public final void onReceivedTitle(IWebView view) {
        // Only type 0 reports titles, and the event carries the view's URL, not the title.
        if (webView.getBridgeType() == 0) {
            try {
                JSONObject param = new JSONObject();
                param.put("url", view.getUrl());

                H5Event.Builder builder = new H5Event.Builder();
                builder.funcName = "h5PageReceivedTitle";
                builder.params = param;
                H5Event event = builder.build();

                webView.handleEvent(event);
            } catch (Throwable e) {
                H5Log.logThrowable(e);
            }
        }
    }

    @Override
    public final void onMessage(String message) {
        H5Log.reloadDebugFlag();
        handleBridgeMessage(message);
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        String message = null;
        if (consoleMessage != null) {
            message = consoleMessage.message();
            H5Log.reloadDebugFlag();
            boolean isHandled = handleBridgeMessage(message);
            // true tells the WebView the console message was handled, which happens only for
            // bridge-prefixed messages.
            return isHandled;
        }
        return false;
    }

    private boolean handleBridgeMessage(String message) {
        boolean isHandled = false;
        if (!TextUtils.isEmpty(message)) {
            StringBuilder sb = new StringBuilder();
            sb.append("MspH5.console.log2")
                    .append(" message.startsWith(Bridge.ALIPAY_BRIDGE_HEAD)=")
                    .append(message.startsWith("h5container.message: "));
            H5Log.reloadDebugFlag();

            // 25 is the length of this prefix, so only the payload after the colon reaches the
            // bridge; the 21 below likewise covers the second prefix including its trailing space.
            if (message.startsWith("alipay_MQPBridge.message:")) {
                message = message.substring(25);
                // Counted as handled even when no bridge is set, so the message is still consumed.
                isHandled = true;
                if (jsBridge != null) {
                    jsBridge.handleMessage(message);
                }
            } else if (message.startsWith("h5container.message: ")) {
                message = message.substring(21);
                isHandled = true;
                if (jsBridge != null) {
                    jsBridge.handleMessage(message);
                }
            }
        }
        return isHandled;
    }
}
