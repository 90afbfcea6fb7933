/*
 * Parses each JSON message from the page's bridge and acts on it by msgType. PAGE_START may arm a
 * delayed fallback, JSMessage goes to the built-in handlers or to the subclass's handleAction, and
 * error-level logs are reported as statistics. onPageReady is reached by two paths that both read
 * the handling flag: the page's MQPH5DocumentReady notification, which also cancels the fallback,
 * and the delayed message in handleMessage. Subclasses supply handleAction and may override
 * getStartDelay and setHandling.
 */
package com.alipay.android.cashier.h5container.framework.jsbridge;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.cashier.h5container.framework.helpler.H5Log;
import com.alipay.android.cashier.h5container.framework.helpler.StatisticHelper;
import com.alipay.android.cashier.h5container.framework.webview.H5ActionHandler;
import com.alipay.android.cashier.h5container.framework.webview.IH5WebView;

import org.json.JSONObject;

/**
 * Base receiver for messages sent through the JS bridge.
 */
public abstract class BaseJsBridgeReceiver implements Handler.Callback, IJsBridgeInterReceiver {
    /**
     * A no-argument Handler binds to the looper of the thread that builds the receiver. Delayed
     * messages run on that thread and come back to handleMessage.
     */
    private Handler handler = new Handler(this);
    /**
     * Read by both page-ready paths. handleMessage sets it before calling onPageReady, and the
     * document-ready path skips onPageReady while it is set.
     */
    private volatile boolean handling;

    private boolean dispatchMessage(IH5WebView webWiew, String bridgeMessage) {
        if (!TextUtils.isEmpty(bridgeMessage)) {
            try {
                JSONObject message = new JSONObject(bridgeMessage);
                String msgType = message.optString("msgType");
                JSONObject params = message.optJSONObject("params");
                switch (msgType) {
                    case "BridgeReady":
                        break;
                    case "PAGE_START":
                        // The fallback is armed only when a subclass returns a positive delay; the
                        // default 0 arms nothing. Message 1001 carries the web view and is removed
                        // again if document-ready arrives first.
                        long delay = getStartDelay();
                        if (delay > 0) {
                            Message startMessage = Message.obtain();
                            startMessage.what = 1001;
                            startMessage.obj = webWiew;
                            handler.sendMessageDelayed(startMessage, delay);
                        }
                        break;
                    case "JSMessage":
                        // handleJSMessage returns false only for an unknown handlerName. That
                        // case, a null view or null params go to handleAction.
                        if (webWiew == null || params == null || !handleJSMessage(webWiew, msgType, params)) {
                            handleAction(webWiew, params);
                        }
                        break;
                    case "Log":
                        String logLevel = null;
                        String text = null;
                        String type = null;
                        String code = null;
                        H5Log.log(bridgeMessage);
                        if (params != null) {
                            logLevel = params.optString("logLevel");
                            text = params.optString("text");
                            type = params.optString("type");
                            code = params.optString("code");
                        }
                        // Only error-level logs are reported. With no params, logLevel stays null,
                        // which never equals "error".
                        if (TextUtils.equals("error", logLevel)) {
                            StatisticHelper.reportEvent(type, code, text);
                        }
                        break;
                    default:
                        break;
                }
                // Returns true for any parseable message, whatever its type. It returns false only
                // for empty input or when parsing or handling throws.
                return true;
            } catch (Throwable th) {
                H5Log.logThrowable(th);
            }
        }
        return false;

    }

    private boolean handleJSMessage(IH5WebView webWiew, String msgType, JSONObject params) {
        // true means handled here. It is also returned for missing or empty fields, so those
        // messages are not passed on to handleAction.
        boolean result = true;
        if (params == null || webWiew == null) {
            return result;
        }
        String handlerName = params.optString("handlerName");
        if (TextUtils.isEmpty(handlerName)) {
            return result;
        }
        switch (handlerName) {
            case "postNotification":
                if (webWiew == null || params == null) {
                    return result;
                }
                JSONObject notification = params.optJSONObject("data");
                if (notification == null) {
                    return result;
                }
                String name = notification.optString("name");
                if (TextUtils.isEmpty(name)) {
                    return result;
                }
                switch (name) {
                    case "MQPH5DocumentReady":
                        // Cancels the fallback armed on PAGE_START, so handleMessage does not also
                        // call onPageReady.
                        handler.removeMessages(1001); // remove delayed page_start event
                        H5ActionHandler actionHandler = webWiew.getActionHandler();
                        if (actionHandler != null && !handling) {
                            setHandling(true);
                            actionHandler.onPageReady(webWiew.getView(), params);
                        }
                        break;

                }
                break;
            case "response":
                String callbackId = params.optString("callbackId");
                JSONObject data = params.optJSONObject("data");
                ResponseManager jsReponseManager = ResponseManager.getInstance();
                // A matching entry for callbackId is removed from the map held by
                // ResponseManager.getInstance().
                IJsReponse response = (IJsReponse) jsReponseManager.responseMap.get(callbackId);
                if (response != null) {
                    jsReponseManager.responseMap.remove(callbackId);
                }
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public final void cancelPending() {
        // Drops every pending message, including a page-start fallback that has not yet fired.
        this.handler.removeCallbacksAndMessages(null);
    }

    // Hook for subclasses; does nothing by default.
    public void setHandling(boolean handling) {
    }

    @Override
    public final boolean onBridgeMessage(IH5WebView webView, String bridgeMessage) {
        dispatchMessage(webView, bridgeMessage);
        // Always reports false to the caller, whatever dispatchMessage returned.
        return false;
    }

    public abstract void handleAction(IH5WebView iH5WebView, JSONObject params);

    /**
     * Hook for the page-start delay.
     *
     * @return delay millisecond
     */
    public long getStartDelay() {
        return 0;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // If handling is already set, the delayed message is skipped. Otherwise the flag is set
        // before onPageReady runs, here with a null view and null params, unlike the
        // document-ready path, which passes the view and the notification params.
        if (handling) {
            return false;
        } else {
            handling = true;
        }
        IH5WebView webView = null;
        if (msg.obj instanceof IH5WebView) {
            webView = (IH5WebView) msg.obj;
        }
        if (webView != null) {
            H5ActionHandler actionHandler = webView.getActionHandler();
            if (actionHandler != null) {
                actionHandler.onPageReady((View) null, (JSONObject) null);
            }
        }
        setHandling(false);
        return true;
    }
}
