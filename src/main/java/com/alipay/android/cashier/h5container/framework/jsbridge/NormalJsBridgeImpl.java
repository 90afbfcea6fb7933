/*
 * Turns each JSON message from the page into an H5Event sent to the web view, unless it answers a
 * call whose clientId is waiting in callbacks. executeScript queues non-empty text to the main
 * thread as a HandleCallTask, and evaluateScript does the parsing. release() clears and nulls the
 * callback map, and evaluateScript afterwards returns early because the view is null.
 */
package com.alipay.android.cashier.h5container.framework.jsbridge;

import android.text.TextUtils;

import com.alipay.android.cashier.h5container.framework.event.H5CallBack;
import com.alipay.android.cashier.h5container.framework.event.H5Event;
import com.alipay.android.cashier.h5container.framework.helpler.H5Helper;
import com.alipay.android.cashier.h5container.framework.helpler.H5Log;
import com.alipay.android.cashier.h5container.framework.webview.IH5WebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class NormalJsBridgeImpl extends BaseJsBridge {
    private Map<String, H5CallBack> callbacks;
    IH5WebView webView;


    public NormalJsBridgeImpl(IH5WebView iH5WebView) {
        this.webView = iH5WebView;
        callbacks = new ConcurrentHashMap<String, H5CallBack>();
    }

    @Override
    public final void release() {
        callbacks.clear();
        callbacks = null;
        this.webView = null;
    }

    @Override
    public final void evaluateScript(String actionScript) {
        if (this.webView != null) {
            try {
                JSONObject jsonObject = new JSONObject(actionScript);
                // Missing or wrongly typed fields come back from H5Helper as "", false or an empty
                // JSONObject, never null.
                String clientId = H5Helper.getString(jsonObject, "clientId");
                String funcName = H5Helper.getString(jsonObject, "func");
                String msgType = H5Helper.getString(jsonObject, "msgType");
                boolean keepCallback = H5Helper.getBoolean(jsonObject, "keepCallback");
                JSONObject params = H5Helper.getJSONObject(jsonObject, "param");
                // 接口需要reponse的callback,callbacks中存在对应的clientId
                if (TextUtils.isEmpty(clientId) || callbacks.remove(clientId) == null) {
                    // An event is built only when clientId is empty or has no waiting callback. A
                    // matched callback is removed and the message dropped, so a reply for clientId
                    // "c1" is consumed once, and a second reply with that id becomes an event.
                    H5Event.Builder builder = new H5Event.Builder();
                    builder.funcName = funcName;
                    builder.params = params;
                    builder.msgType = msgType;
                    // Replaces the builder's generated id, so an empty clientId stays empty in the
                    // event.
                    builder.clientId = clientId;
                    builder.keepCallback = keepCallback;
                    H5Event h5Event = builder.build();
                    webView.sendEvent(h5Event);
                }
            } catch (Throwable th) {
                H5Log.logThrowable(th);
            }
        }
    }

    @Override
    public final void executeScript(final String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            H5Helper.runOnMainThread(new HandleCallTask(this, jsonString));
        }
    }
}
