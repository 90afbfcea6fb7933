package com.alipay.mobile.nebulacore.bridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.basebridge.H5BaseBridgeContext;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.web.H5WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * The bridge between a page's script and the container. The page's script (AlipayJSBridge, see
 * {@link #BRIDGE_JS}) posts each call as a console message or prompt "h5container.message: {json}"
 * with its func, param and clientId; the bridge turns it into an event of the page and sends it
 * through the container's tree, whose plugins answer through the event's bridge context. What
 * native code sends to the page goes to AlipayJSBridge._invokeJS: the answer to a call
 * (msgType "callback") or an event of native code (msgType "call"), whose answer comes back as a
 * message of msgType "callback".
 */
public class H5BridgeImpl implements H5Bridge {

    private static final String TAG = "H5BridgeImpl";

    /** The prefix of a message of the page's script to the bridge. */
    public static final String MESSAGE_PREFIX = "h5container.message: ";

    /** The page's side of the bridge, loaded into every page. */
    public static final String BRIDGE_JS = "(function(){"
            + "if(window.AlipayJSBridge){return;}"
            + "var callbacks={},seq=0;"
            + "function post(msg){console.log('" + MESSAGE_PREFIX + "'+JSON.stringify(msg));}"
            + "window.AlipayJSBridge={"
            + "call:function(func,param,callback){"
            + "if(typeof param==='function'){callback=param;param=null;}"
            + "var id=func+'_'+(++seq)+'_'+new Date().getTime();"
            + "if(callback){callbacks[id]=callback;}"
            + "post({func:func,param:param||{},clientId:id,msgType:'call'});},"
            + "_invokeJS:function(resp){"
            + "if(typeof resp==='string'){resp=JSON.parse(resp);}"
            + "if(resp.msgType==='callback'){var cb=callbacks[resp.clientId];"
            + "if(!resp.keepCallback){delete callbacks[resp.clientId];}"
            + "if(cb){cb(resp.param);}return;}"
            + "var ev=document.createEvent('Events');ev.initEvent(resp.func,false,true);"
            + "ev.data=resp.param;ev.param=resp.param;document.dispatchEvent(ev);"
            + "if(resp.clientId){post({func:resp.func,param:ev.result||{},clientId:resp.clientId,msgType:'callback'});}}"
            + "};"
            + "var ready=document.createEvent('Events');ready.initEvent('AlipayJSBridgeReady',false,false);"
            + "document.dispatchEvent(ready);"
            + "})();";

    private final H5WebView webView;
    private final H5Page page;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, H5CallBack> callbacks = new HashMap<>();
    private int sequence;
    private boolean released;

    public H5BridgeImpl(H5WebView webView, H5Page page) {
        this.webView = webView;
        this.page = page;
    }

    /**
     * Takes a message of the page's script (a console message or a prompt). Returns true when it
     * was a bridge message.
     */
    public boolean onMessageFromJs(String text) {
        if (text == null || !text.startsWith(MESSAGE_PREFIX)) {
            return false;
        }
        JSONObject message = H5Utils.parseObject(text.substring(MESSAGE_PREFIX.length()));
        if (message == null || message.isEmpty()) {
            return false;
        }
        String clientId = H5Utils.getString(message, "clientId");
        String func = H5Utils.getString(message, "func");
        JSONObject param = H5Utils.getJSONObject(message, "param", null);
        if (TextUtils.isEmpty(clientId)) {
            H5Log.d(TAG, "message without clientId: " + func);
            return false;
        }
        if (H5Event.TYPE_CALLBACK.equals(H5Utils.getString(message, "msgType"))) {
            H5CallBack callBack;
            synchronized (callbacks) {
                callBack = callbacks.remove(clientId);
            }
            if (callBack != null) {
                callBack.onCallBack(param);
            }
            return true;
        }
        H5Event event = new H5Event.Builder().action(func).param(param).id(clientId)
                .type(H5Event.TYPE_CALL).target(page).eventSource("H5Bridge").build();
        sendToNative(event, new JsBridgeContext(clientId));
        return true;
    }

    @Override
    public void sendToNative(final H5Event event, final H5BridgeContext bridgeContext) {
        if (event == null || released) {
            return;
        }
        if (event.getTarget() == null) {
            event.setTarget(page);
        }
        if (bridgeContext != null && event.getBridgeContext() == null) {
            event.setBridgeContext(bridgeContext);
        }
        Runnable dispatch = new Runnable() {
            @Override
            public void run() {
                H5Log.d(TAG, "sendToNative " + event.getAction());
                if (event.getTarget() != null) {
                    event.getTarget().sendEvent(event, bridgeContext);
                }
            }
        };
        if (event.isDispatcherOnWorkerThread() || Looper.myLooper() == Looper.getMainLooper()) {
            dispatch.run();
        } else {
            mainHandler.post(dispatch);
        }
    }

    @Override
    public void sendToNative(H5Event event) {
        sendToNative(event, event == null ? null : event.getBridgeContext());
    }

    @Override
    public void sendToWeb(H5Event event) {
        if (event == null) {
            return;
        }
        JSONObject message = new JSONObject();
        message.put("func", event.getAction());
        message.put("param", event.getParam() == null ? new JSONObject() : event.getParam());
        message.put("msgType", event.getType() == null ? H5Event.TYPE_CALL : event.getType());
        message.put("clientId", event.getId());
        message.put("keepCallback", event.isKeepCallback());
        invokeJs(message);
    }

    @Override
    public void sendToWeb(String action, JSONObject param, H5CallBack callback) {
        JSONObject message = new JSONObject();
        message.put("func", action);
        message.put("param", param == null ? new JSONObject() : param);
        message.put("msgType", H5Event.TYPE_CALL);
        if (callback != null) {
            String clientId;
            synchronized (callbacks) {
                clientId = "native_" + action + "_" + (++sequence);
                callbacks.put(clientId, callback);
            }
            message.put("clientId", clientId);
        }
        invokeJs(message);
    }

    @Override
    public void sendDataWarpToWeb(String action, JSONObject param, H5CallBack callback) {
        JSONObject data = new JSONObject();
        data.put("data", param == null ? new JSONObject() : param);
        sendToWeb(action, data, callback);
    }

    @Override
    public void monitorBridgeLog(String eventName, JSONObject bridgeDetail, String h5PageIdentity) {
        H5Log.d(TAG, "bridge " + eventName + " " + h5PageIdentity + " " + bridgeDetail);
    }

    @Override
    public void onRelease() {
        released = true;
        synchronized (callbacks) {
            callbacks.clear();
        }
    }

    private void invokeJs(JSONObject message) {
        if (released || webView == null) {
            return;
        }
        final String script = "if(window.AlipayJSBridge){AlipayJSBridge._invokeJS(" + JSON.toJSONString(message) + ");}";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!released) {
                        webView.evaluateJavascript(script, null);
                    }
                }
            });
        }
    }

    /** The way back to the page's script for one of its calls. */
    private final class JsBridgeContext extends H5BaseBridgeContext {

        JsBridgeContext(String clientId) {
            this.id = clientId;
            this.bridge = H5BridgeImpl.this;
        }

        @Override
        public boolean sendBack(JSONObject data, boolean keepCallback) {
            if (released) {
                return false;
            }
            H5BridgeImpl.this.sendToWeb(new H5Event.Builder().action(null).id(id).type(H5Event.TYPE_CALLBACK)
                    .keepCallback(keepCallback).param(data).build());
            return true;
        }

        @Override
        public Activity getActivity() {
            return page != null && page.getContext() != null ? page.getContext().getActivity() : null;
        }
    }
}
