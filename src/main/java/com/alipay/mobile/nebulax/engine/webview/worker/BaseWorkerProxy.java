/*
 * Connects a service worker's JS API calls to the native bridge, relays worker messages to page
 * views and loads worker scripts. jsapiCall takes the sync path when a callback name is given.
 * syncJsCall checks the action against an allowed set, dispatches it, waits up to 2 seconds and
 * returns a JavaScript body of the form callback(result). Otherwise asyncCall dispatches, returns
 * an empty JSON body at once, and later pushes the result to the worker through NXH5Service,
 * tagged with the request id. Both paths go through handleMsgFromJs, which posts onto a handler
 * from getHandler, finds the target view and sends a BridgeContext to native; the lazily built
 * mainHandler and default sync set are unguarded instance state.
 */
package com.alipay.mobile.nebulax.engine.webview.worker;

import android.net.Uri;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5EventDispatchHandler;
import com.alipay.mobile.h5container.api.H5ServiceWorkerHook4Bridge;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.config.NXConfigService;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.ResourcesLoadPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadContext;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadResponse;
import com.alipay.mobile.nebulax.engine.api.proxy.NXH5Service;
import com.alipay.mobile.nebulax.engine.api.worker.JSCallListener;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProcessor;
import com.alipay.mobile.nebulax.engine.webview.worker.WorkerBridgeCall;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public final class BaseWorkerProxy implements WorkerProcessor {

    /**
     * Actions listed here are dispatched on H5EventDispatchHandler's async handler instead of the
     * main looper, but only while enableAsync() is true; getHandler is the only reader.
     */
    private static List<String> asyncJsApiList = new ArrayList<>();

    static {
        asyncJsApiList.add("getSystemInfo");
        asyncJsApiList.add("remoteLog");
        asyncJsApiList.add("httpRequest");
        asyncJsApiList.add("reportData");
        asyncJsApiList.add("getAuthCode");
        asyncJsApiList.add("setTinyLocalStorage");
        asyncJsApiList.add("getTinyLocalStorage");
        asyncJsApiList.add("removeTinyLocalStorage");
        asyncJsApiList.add("trackerConfig");
        asyncJsApiList.add("reportData");
        asyncJsApiList.add("configService.getConfig");
        asyncJsApiList.add("getAuthUserInfo");
        asyncJsApiList.add("localLog");
    }

    /**
     * Source of view lookup by id, the top view, the app id and the node used for resource
     * loading.
     */
    private EngineProxy engineProxy;
    /**
     * Created on the first main-thread dispatch in getHandler and reused afterwards.
     */
    private Handler mainHandler;
    /**
     * Default sync-allowed actions, built once by getDftSyncJsApiArray; syncJsCall copies it
     * before applying config, so this set keeps its defaults.
     */
    private Set<String> syncJsApiSet;

    public BaseWorkerProxy(EngineProxy engineProxy) {
        this.engineProxy = engineProxy;
    }

    @Override
    public WebResourceResponse jsapiCall(final String appId, final int requestId, final String action, String callback, JSONObject data) {
        if (!TextUtils.isEmpty(callback)) {
            return syncJsCall(action, callback, data);
        } else {
            return asyncCall(appId, action, requestId, data);
        }
    }

    /**
     * Returns right after posting the call, with an empty application/json body; the real result
     * arrives later as a push message. Returns null if UTF-8 encoding is rejected, which also
     * covers the listener's field initializers, since they call getBytes.
     */
    private WebResourceResponse asyncCall(final String appId, final String action, final int requestId, JSONObject data) {
        WebResourceResponse webResourceResponse = null;
        byte[] data1;
        try {
            handleMsgFromJs(action, data, new JSCallListener() {
                // These fields are set when the listener is constructed, before the call is
                // posted, so startTime measures queueing plus bridge time.
                int requestIdCopy = requestId;
                String actionCopy = new String(action.getBytes("utf-8"));
                String appIdCopy = new String(appId.getBytes("utf-8"));
                long startTime = System.currentTimeMillis();

                @Override
                public void onReceiveJsapiResult(JSONObject result) {
                    try {
                        long end = System.currentTimeMillis();
                        NXLogger.d("BaseWorkerProxy", "tinyAppTimeCostLog:" + action + " onReceiveJsapiResult cost " + (end - this.startTime));
                        NXH5Service nxh5Service = NXProxy.get(NXH5Service.class);
                        if (nxh5Service != null) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("appId", appIdCopy);
                            JSONObject resultPayload = new JSONObject();
                            resultPayload.put("param", result);
                            resultPayload.put("requestId", requestIdCopy);
                            // Payload shape is {"param": result, "requestId": id}; messageId is
                            // just the current millisecond time as a string.
                            String sendMsg = resultPayload.toJSONString();
                            map.put("message", sendMsg);
                            map.put("messageId", "" + System.currentTimeMillis());
                            NXLogger.d("BaseWorkerProxy", "async onReceiveJsapiResult nxh5Service ！= null action " + actionCopy +
                                    " sendMsg " + sendMsg);
                            nxh5Service.sendServiceWorkerPushMessage(map);
                        } else {
                            H5Log.d("BaseWorkerProxy", "async onReceiveJsapiResult nxh5Service == null");
                        }
                        // For "mtop" the end event name is built from data.data.apiName, e.g.
                        // "a.b" gives "a.b.end"; if those keys are absent the exception is caught
                        // and logged below.
                        if ("mtop".equalsIgnoreCase(action)) {
                            H5Utils.handleTinyAppKeyEvent("main", data.getJSONObject("data").getString("apiName") + ".end");
                        }
                    } catch (Exception e) {
                        NXLogger.e("BaseWorkerProxy", "async failed to get byte array", e);
                    }
                }
            });
            // An empty body only acknowledges the request; the worker must wait for the pushed
            // message.
            data1 = "".getBytes("utf-8");
            webResourceResponse = new WebResourceResponse("application/json", "UTF-8", new ByteArrayInputStream(data1));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return webResourceResponse;
    }

    /**
     * Returns callback(result) when the action is allowed, callback('not in H5_SWSYNCAPILIST')
     * when it is not, and null only if UTF-8 encoding fails.
     */
    private WebResourceResponse syncJsCall(final String action, String callback, JSONObject data) {
        NXLogger.d("BaseWorkerProxy", "sync jsapi call start,action=" + action);

        //sync method limit new control!!
        boolean hasPermission;
        // Config edits are applied to a copy of the cached set, so each call starts from the
        // defaults.
        Set<String> curSet = new HashSet<>(getDftSyncJsApiArray());
        // The config value is a JSON object with optional "added" and "black_list" arrays; a
        // missing or unparsable value leaves the defaults unchanged.
        String backgroundJsApiConfig = NXProxy.get(NXConfigService.class).getConfig("h5_swSyncJsApiConfig", "");
        JSONObject dynamicSyncJsApiJson = H5Utils.parseObject(backgroundJsApiConfig);
        JSONArray added = H5Utils.getJSONArray(dynamicSyncJsApiJson, "added", null);
        if (added != null) {
            for (int i = 0, size = added.size(); i < size; i++) {
                curSet.add(added.getString(i));
            }
        }

        // Removal runs after additions, so an action in both lists is denied; e.g. added ["foo"]
        // with black_list ["getSystemInfo"] allows foo and denies getSystemInfo.
        JSONArray black_list = H5Utils.getJSONArray(dynamicSyncJsApiJson, "black_list", null);
        if (black_list != null) {
            for (int i = 0, size = black_list.size(); i < size; i++) {
                curSet.remove(black_list.getString(i));
            }
        }

        if (curSet != null && !curSet.isEmpty() && curSet.contains(action)) {
            hasPermission = true;
        } else {
            hasPermission = false;
        }
        NXLogger.d("BaseWorkerProxy", "sync hasPermission " + hasPermission);
        if (hasPermission) {
            // The latch lets the caller skip waiting when the result came back first, while the
            // ConditionVariable gives the timed wait.
            final ConditionVariable cl = new ConditionVariable();
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            // Shared between the dispatching thread and this one, so every append is made under
            // its monitor; it starts as "cb(".
            final StringBuilder resultMsg = new StringBuilder();
            resultMsg.append(callback).append("(");
            try {
                handleMsgFromJs(action, data, new JSCallListener() {
                    String actionCopy = new String(action.getBytes("utf-8"));
                    long startTime = System.currentTimeMillis();

                    @Override
                    public void onReceiveJsapiResult(JSONObject result) {
                        try {
                            long end = System.currentTimeMillis();
                            NXLogger.d("BaseWorkerProxy", "tinyAppTimeCostLog:" + action + " onReceiveJsapiResult cost " + (end - this.startTime));
                            // Logs a timeout event when the reply took longer than the 2000 ms
                            // this caller is willing to block.
                            if (end - startTime > 2000) {
                                H5LogUtil.logNebulaTech(H5LogData.seedId("h5_work_sync_timeout")
                                        .param1()
                                        .add(action, null));
                            }
                            // A null result adds nothing, so the body becomes "cb()".
                            if (result != null) {
                                String sendMsg = result.toJSONString();
                                NXLogger.d("BaseWorkerProxy", "sync onReceiveJsapiResult action " + actionCopy + " sendMsg " + sendMsg);
                                synchronized (resultMsg) {
                                    resultMsg.append(sendMsg);
                                }
                            }
                        } catch (Exception e) {
                            NXLogger.e("BaseWorkerProxy", "sync failed to get byte array", e);
                        } finally {
                            // Signalling in finally releases the waiting caller even when building
                            // the message throws, instead of leaving it blocked for the full
                            // timeout.
                            cl.open();
                            countDownLatch.countDown();
                        }
                    }
                });
            } catch (Exception e) {
                NXLogger.e("build  action getBytes  exception", e);
            }

            // wait at most 2 seconds for the result unless it has already arrived
            if (countDownLatch.getCount() > 0) {
                cl.block(2000L);
            }
            final WebResourceResponse webResourceResponse;
            final String resultBody;
            // Closing under the same lock as the listener; e.g. callback "cb" and result {"a":1}
            // give cb({"a":1}), and a timeout with no result gives cb().
            synchronized (resultMsg) {
                resultMsg.append(")");
                resultBody = resultMsg.toString();
            }
            NXLogger.d("BaseWorkerProxy", "sync jsapi call finish,action=" + action);
            try {
                webResourceResponse = new WebResourceResponse("application/javascript", "UTF-8",
                        new ByteArrayInputStream(resultBody.getBytes("utf-8")));
                return webResourceResponse;
            } catch (UnsupportedEncodingException e) {
                NXLogger.e("build  synccall webResourceResponse  exception", e);
            }
        } else {
            try {
                // A denied action still gets a callable script, so the worker's callback receives
                // the error string instead of the request failing.
                final WebResourceResponse webResourceResponse = new WebResourceResponse("application/javascript", "UTF-8",
                        new ByteArrayInputStream((callback + "('not in H5_SWSYNCAPILIST')").getBytes("utf-8")));
                return webResourceResponse;
            } catch (UnsupportedEncodingException e) {
                NXLogger.e("build no permission webResourceResponse exception", e);
            }
        }
        return null;
    }

    @Override
    public void postMessage(JSONObject data) {
        data = JSONUtils.getJSONObject(data, "data", null);

        NXView targetNXView = getTargetNXView(data);
        if (null != targetNXView && null != targetNXView.getNebulaXBridge()) {
            JSONObject postData = new JSONObject();
            postData.put("data", data);

            targetNXView.getNebulaXBridge().sendToView("message", postData, null);
        } else {
            NXLogger.e("BaseWorkerProxy", "fatal nxView is null ");
        }
    }

    @Override
    public void handleMsgFromJs(final String action, final JSONObject data, final JSCallListener listener) {
        final Handler handler = getHandler(action);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The view is looked up from the outer object's viewId, while its inner "data"
                    // object becomes the call parameters.
                    NXView nxView = getTargetNXView(data);
                    if (nxView == null) {
                        NXLogger.w("BaseWorkerProxy", "handleMsgFromJs h5Page == null return");
                        H5LogUtil.logNebulaTech(H5LogData.seedId("H5_SW_PageNull")
                                .param2().add(action, null)
                                .param3().add(engineProxy.getAppId(), null)
                                .param4().add("" + String.valueOf(data), null)
                        );
                        return;
                    }
                    JSONObject innerData = H5Utils.getJSONObject(data, "data", null);
                    String clientId = H5Utils.getString(data, "clientId", null);
                    // Without a clientId, a nanoTime value serves as the bridge call id.
                    if (TextUtils.isEmpty(clientId)) {
                        clientId = Long.toString(System.nanoTime());
                    }
                    NXLogger.d("BaseWorkerProxy", "clientId is " + clientId);
                    BridgeContext bridgeContext = new BridgeContext.Builder()
                            .name(action)
                            .params(innerData)
                            .node(nxView.getNode())
                            .id(clientId)
                            .nebulaXView(nxView)
                            .source("fromWork")
                            .dispatcherOnWorkerThread(!H5Utils.isMain()) //不在主线程的话就在自线程
                            .build();
                    BridgeResponseHelper bridgeResponseHelper ;
                    // The hook passed to WorkerBridgeCall carries the native result back to the
                    // caller's listener; a null listener simply discards it.
                    WorkerBridgeCall proxyImpl = new WorkerBridgeCall(nxView.getNode(), nxView.getNebulaXBridge(), bridgeContext, new H5ServiceWorkerHook4Bridge(){

                        @Override
                        public void onReceiveJsapiResult(JSONObject result) {
                            if(listener != null)
                                listener.onReceiveJsapiResult(result);
                        }
                    });
                    bridgeResponseHelper = new BridgeResponseHelper(proxyImpl);
                    nxView.getNebulaXBridge().sendToNative(bridgeContext, bridgeResponseHelper);
                } catch (Throwable e) {

                    NXLogger.e("BaseWorkerProxy", e);
                }
            }
        });
    }

    /**
     * A non-empty viewId selects that view, otherwise the top view; either lookup may yield null,
     * which both callers check.
     */
    final NXView getTargetNXView(JSONObject data) {
        NXView nxView;
        String viewId = JSONUtils.getString(data, "viewId");
        if (!TextUtils.isEmpty(viewId)) {
            nxView = engineProxy.getByViewId(viewId);
        } else {
            nxView = engineProxy.getTopView();
        }
        return nxView;
    }

    @Override
    public WebResourceResponse workerjsLoad(Uri uri) {
        String targetUrl = uri.toString();
        if (TextUtils.isEmpty(targetUrl) || targetUrl.startsWith("blob")) {
            return null;
        }
        NXLogger.d("BaseWorkerProxy", "work load url begin:" + targetUrl);
        ResourcesLoadContext.Builder builder = ResourcesLoadContext.newBuilder()
                .uri(uri)
                .originUrl(targetUrl)
                .canAsyncFallback(true)
                .webType(ResourcesLoadContext.WEBTYPE_THIRD_PARTY)
                .sourceNode(engineProxy.getNode());
        ResourcesLoadResponse loadResponse = ExtensionPoint.as(ResourcesLoadPoint.class)
                .node(engineProxy.getNode())
                .create()
                .load(builder.build());
        // A response with a body counts as served from the package; anything else is logged as
        // left to the network.
        if (loadResponse != null && loadResponse.webResourceResponse != null) {
            NXLogger.d("BaseWorkerProxy", "work load url form pkg:" + uri);
        } else {
            NXLogger.d("BaseWorkerProxy", "work load url form online:" + uri);
        }
        return loadResponse != null ? loadResponse.webResourceResponse : null;
    }

    /**
     * Lazily fills the cached set on first use, without locking.
     */
    private Set<String> getDftSyncJsApiArray() {
        if (syncJsApiSet == null) {
            syncJsApiSet = new HashSet<>();
            syncJsApiSet.add("getSystemInfo");
            syncJsApiSet.add("setAPDataStorage");
            syncJsApiSet.add("getAPDataStorage");
            syncJsApiSet.add("removeAPDataStorage");
            syncJsApiSet.add("clearAPDataStorage");
            syncJsApiSet.add("setTinyLocalStorage");
            syncJsApiSet.add("getTinyLocalStorage");
            syncJsApiSet.add("removeTinyLocalStorage");
            syncJsApiSet.add("clearTinyLocalStorage");
            syncJsApiSet.add("getTinyLocalStorageInfo");
            syncJsApiSet.add("getStartupParams");
            syncJsApiSet.add("internalAPI");
            syncJsApiSet.add("measureText");
            syncJsApiSet.add("getBackgroundAudioOption");
            syncJsApiSet.add("getForegroundAudioOption");
            syncJsApiSet.add("NBComponent.sendMessage");
            syncJsApiSet.add("getBatteryInfo");
        }
        return syncJsApiSet;
    }

    private Handler getHandler(String action) {
        Handler handler;
        // A listed action still goes to the main looper when the async switch is off.
        if (asyncJsApiList.contains(action) && enableAsync()) {
            handler = H5EventDispatchHandler.getAsyncHandler();
        } else {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            handler = mainHandler;
        }
        return handler;
    }

    /**
     * Defaults to enabled: only a config value of "no", in any case, turns async dispatch off, and
     * a missing provider or unset value keeps it on.
     */
    private static boolean enableAsync() {
        boolean enable = true;
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (configProvider != null) {
            String enableAsyncSwitch = configProvider.getConfigWithProcessCache("h5_enableSWAsync");
            enable = !"no".equalsIgnoreCase(enableAsyncSwitch);
        }
        return enable;
    }
}
