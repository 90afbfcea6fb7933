/*
 * Connects a live-pusher element embedded in an H5 page to a native BeeLivePushView. getView gets
 * or creates the view through the factory under the key elementId_id, attaches the listener and
 * tells the page the element can render. onReceivedRender then copies the element's attributes
 * into the shared pushConfig and applies them to the view. onReceivedMessage turns action names
 * into push controls and answers through the bridge context, while the listener sends state,
 * network and error events back as nbcomponent.live-pusher messages. Webview pause and resume stop
 * and restart only a push this class paused itself, and onEmbedViewDestory has the factory stop
 * and release the cached view.
 */
package com.alipay.mobile.beehive.live.h5;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.live.config.LivePushConfig;
import com.alipay.mobile.beehive.live.listeners.ILiveListener;
import com.alipay.mobile.beehive.live.utils.LogUtils;
import com.alipay.mobile.beehive.live.view.BeeLivePushView;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5BaseEmbedView;

import java.util.Map;

/**
 *  对应<live-pusher />组件对应的H5插件
 *
 */

public class H5BeeLivePushView extends H5BaseEmbedView {

    private static final String TAG = "H5BeeLivePushView";
    /**
     * Appended to the log tag to mark direction: DOWN for calls from the page into native, UP for
     * events sent from native to the page.
     */
    private static final String H5_2_NATIVE = "[DOWN]";
    private static final String NATIVE_2_H5 = "[UP]";
    /**
     * Assigned in getView; until then render, messages and listener callbacks do nothing.
     */
    private BeeLivePushView livePushView;
    /**
     * Set only when onWebViewPause paused a running push, so onWebViewResume never restarts a push
     * the page paused on purpose.
     */
    private boolean mPausedBySystem = false;
    /**
     * One config per plugin instance, reused across renders; parseConfigJson passes most current
     * values as defaults, so an attribute missing from a later render keeps its earlier value.
     */
    private LivePushConfig pushConfig = new LivePushConfig();

    public H5BeeLivePushView(){
        LogUtils.debug(TAG, "H5BeeLivePushView, Construct");
    }

    @Override
    public View getSpecialRestoreView(int dimensionWidth, int dimensionHeight, String elementId, String surfaceType, Map<String, String> params) {
        LogUtils.debug(TAG + H5_2_NATIVE, "getSpecialRestoreView, viewId="+elementId+", mType="+surfaceType+", dimension="+dimensionWidth+"x"+dimensionHeight+", params="+params);
        // No restore view is offered; returning null leaves the restore to the container.
        return null;
    }

    @Override
    public View getView(int dimensionWidth, int dimensionHeight, String elementId, String surfaceType, Map<String, String> params) {
        LogUtils.debug(TAG + H5_2_NATIVE, "getView, viewId="+elementId+", mType="+surfaceType+", dimension="+dimensionWidth+"x"+dimensionHeight+", params="+params);
        View view = null;
        Context context = mContext.get();
        if(context != null){
            // elementKey is the page's id attribute, or "" when absent; it is what every event
            // reports as "element".
            String elementKey = "";
            if(params != null && params.containsKey("id")){
                elementKey = params.get("id");
            }
            // The cache key joins the webview's element id with the id attribute, for example "e1"
            // and "pusher" give "e1_pusher"; onEmbedViewDestory must build the same string to
            // release the view.
            elementId = elementId + "_" + params.get("id");

            // If the key is already cached the existing view is returned, and its key and listener
            // are set again for this instance.
            livePushView = H5BeeLivePushFactory.getInstance().createView(context, elementId);
            livePushView.setKey(elementKey);
            livePushView.setLiveListener(mLiveListener);
            view = livePushView;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("elementid", elementKey);
            // Tells the page, with no callback, that the native element identified by its id
            // attribute is ready to render.
            sendMsgToH5("nbcomponent.canrender", jsonObject, null);
        }
        return view;
    }

    @Override
    public Bitmap getSnapshot(int dimensionWidth, int dimensionHeight, String elementId, String surfaceType, Map<String, String> params) {
        // No snapshot bitmap is provided.
        return null;
    }

    @Override
    public void onEmbedViewAttachedToWebView(int dimensionWidth, int dimensionHeight, String elementId, String surfaceType, Map<String, String> params) {
        LogUtils.debug(TAG + H5_2_NATIVE, "onEmbedViewAttachedToWebView, viewId="+elementId+", mType="+surfaceType+", dimension="+dimensionWidth+"x"+dimensionHeight+", params="+params);
    }

    @Override
    public void onEmbedViewDestory(int dimensionWidth, int dimensionHeight, String elementId, String surfaceType, Map<String, String> params) {
        LogUtils.debug(TAG + H5_2_NATIVE, "onEmbedViewDestory, viewId="+elementId+", mType="+surfaceType+", dimension="+dimensionWidth+"x"+dimensionHeight+", params="+params);
        // Mirrors the key built in getView. Without an "id" param, the suffix is "_null" as there.
        if(params != null){
            elementId = elementId + "_" + params.get("id");
        }
        // The factory stops, releases and forgets the view for this key; a key that was never
        // created is ignored there.
        H5BeeLivePushFactory.getInstance().destroyView(elementId);
    }

    @Override
    public void onEmbedViewDetachedFromWebView(int dimensionWidth, int dimensionHeight, String elementId, String surfaceType, Map<String, String> params) {
        LogUtils.debug(TAG + H5_2_NATIVE, "onEmbedViewDetachedFromWebView, viewId="+elementId+", mType="+surfaceType+", dimension="+dimensionWidth+"x"+dimensionHeight+", params="+params);
    }

    @Override
    public void onEmbedViewParamChanged(int dimensionWidth, int dimensionHeight, String elementId, String surfaceType, Map<String, String> params, String[] paramName, String[] paramValue) {
        LogUtils.debug(TAG + H5_2_NATIVE, "onEmbedViewParamChanged, viewId="+elementId+", mType="+surfaceType+", dimension="+dimensionWidth+"x"+dimensionHeight+", params="+params+", name="+paramName+", value="+paramValue);
    }

    @Override
    public void onEmbedViewVisibilityChanged(int dimensionWidth, int dimensionHeight, String elementId, String surfaceType, Map<String, String> params, int visibility) {
        LogUtils.debug(TAG + H5_2_NATIVE, "onEmbedViewVisibilityChanged, viewId="+elementId+", mType="+surfaceType+", dimension="+dimensionWidth+"x"+dimensionHeight+", params="+params+", reason="+visibility);
    }

    @Override
    public void onReceivedMessage(String action, JSONObject param, H5BridgeContext h5BridgeContext) {
        LogUtils.debug(TAG + H5_2_NATIVE, "onReceivedMessage, actionType="+action+", data="+param);
        // An empty action, or a message before getView, is dropped without sending any bridge
        // result.
        if(!TextUtils.isEmpty(action) && livePushView != null){
            try {
                // An action name outside these cases matches nothing, yet still falls through to
                // the success reply.
                switch (action){
                    case "start":
                        livePushView.start();
                        break;
                    case "stop":
                        livePushView.stop();
                        break;
                    case "pause":
                        livePushView.pause();
                        break;
                    case "resume":
                        livePushView.resume();
                        break;
                    case "switchCamera":
                        livePushView.switchCamera();
                        break;
                    case "snapshot":
                        livePushView.snapShot();
                        break;
                    case "toggleTorch":
                        livePushView.toggleTorch();
                        break;
                }
                // Sent after any action that did not throw, including unrecognised ones.
                notifySuccess(h5BridgeContext);
            } catch (Exception e){
                LogUtils.exception(TAG, e);
                if (null != h5BridgeContext) {
                    JSONObject fail = new JSONObject();
                    fail.put("success", false);
                    h5BridgeContext.sendBridgeResult(fail);
                }
            }
        }

    }

    @Override
    public void onReceivedRender(JSONObject jsonObject, H5BridgeContext h5BridgeContext) {
        LogUtils.debug(TAG + H5_2_NATIVE, "onReceivedRender, jsonObject="+jsonObject);
        // A render before getView is logged and dropped, and the page gets no bridge result.
        if(livePushView == null){
            LogUtils.error(TAG, "onReceivedRender, playerView is null!");
            return;
        }

        String appId = "";
        String appVersion = "";
        // appId and appVersion come from the page parameters and stay "" when the page is already
        // gone.
        if(mH5Page != null && mH5Page.get() != null){
            appId = H5Utils.getString(mH5Page.get().getParams(), "appId");
            appVersion = H5Utils.getString(mH5Page.get().getParams(), "appVersion");
        }
        LogUtils.debug(TAG, "onReceivedRender, appId="+appId+", appVersion="+appVersion);
        livePushView.setAppInfo(appId, appVersion);
        // Parsing must come before setLiveConfig so the view receives the updated values in the
        // same pushConfig object.
        parseConfigJson(jsonObject);
        livePushView.setLiveConfig(pushConfig);
        notifySuccess(h5BridgeContext);
    }

    @Override
    public void onWebViewDestory() {
        LogUtils.debug(TAG + H5_2_NATIVE, "onWebViewDestroy");
    }

    @Override
    public void onWebViewPause() {
        LogUtils.debug(TAG + H5_2_NATIVE, "onWebViewPause");
        if(livePushView != null){
            // Only an active push is paused; otherwise the flag stays false and resume does
            // nothing.
            if(livePushView.isPushing()){
                livePushView.pause();
                mPausedBySystem = true;
            }
        }
    }

    @Override
    public void onWebViewResume() {
        LogUtils.debug(TAG + H5_2_NATIVE, "onWebViewResume");
        if(mPausedBySystem) {
            // The flag is cleared first, so a second resume without a new pause does not resume
            // again.
            mPausedBySystem = false;
            if (livePushView != null) {
                livePushView.resume();
            }
        }
    }

    /**
     * 通知native2H5上的事件
     */
    private void sendMsgToH5(String action, JSONObject event, H5CallBack params){
        H5Page h5Page = mH5Page.get();
        // When the page or its bridge is gone the message is silently dropped.
        if(h5Page != null){
            H5Bridge h5Bridge = h5Page.getBridge();
            if(h5Bridge != null){
                h5Bridge.sendToWeb(action, event, params);
            }
        }
    }

    /**
     * Each callback wraps its payload as {"data": {"element": key, ...}}; for key "pusher" and
     * state s, onLiveStateChanged sends {"data":{"element":"pusher","code":s}}.
     */
    private ILiveListener mLiveListener = new ILiveListener() {
        @Override
        public final void onLiveStateChanged(int state) {
            LogUtils.warn(TAG + NATIVE_2_H5, "onLiveStateChanged, code="+state);
            if(livePushView == null){
                LogUtils.error(TAG, "onLiveStateChanged, livePushView is null!");
                return;
            }
            JSONObject jsonObject = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("element",livePushView.getKey());
            data.put("code", state);
            jsonObject.put("data", data);

            LogUtils.debug(TAG, "onLiveStateChanged, json="+jsonObject.toJSONString());
            sendMsgToH5("nbcomponent.live-pusher.onChangeState", jsonObject, null);
        }

        @Override
        public final void onNetStatusChanged(int netType) {
            LogUtils.warn(TAG + NATIVE_2_H5, "onNetStatusChanged, code="+netType);
            if(livePushView == null){
                LogUtils.error(TAG, "onNetStatusChanged, livePushView is null!");
                return;
            }
            JSONObject jsonObject = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("element",livePushView.getKey());
            JSONObject info = new JSONObject();
            // The network value is nested one level deeper, as data.info.status.
            info.put("status", netType);
            data.put("info", info);
            jsonObject.put("data", data);

            LogUtils.error(TAG, "onNetStatusChanged, json="+jsonObject.toJSONString());
            sendMsgToH5("nbcomponent.live-pusher.onNetStatus", jsonObject, null);
        }

        @Override
        public final void onError(int errorCode, String errorMsg) {
            LogUtils.error(TAG + NATIVE_2_H5, "onError, code="+errorCode);
            if(livePushView == null){
                LogUtils.error(TAG, "onError, livePushView is null!");
                return;
            }
            JSONObject jsonObject = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("element",livePushView.getKey());
            data.put("error", errorCode);
            // errorMessage is included only when the native side supplied one; the code is always
            // sent.
            if(errorMsg !=  null){
                data.put("errorMessage", errorMsg);
            }
            jsonObject.put("data", data);

            LogUtils.error(TAG, "onError, json="+jsonObject.toJSONString());
            sendMsgToH5("nbcomponent.live-pusher.onError", jsonObject, null);
        }
    };

    /**
     * 通知H5异步调用成功
     */
    private void notifySuccess(H5BridgeContext params) {
        // A null bridge context means the page expects no reply, so nothing is sent.
        if (null != params) {
            LogUtils.debug(TAG, "notifySuccess");
            JSONObject success = new JSONObject();
            success.put("success", true);
            params.sendBridgeResult(success);
        }
    }

    /**
     * 解析配置json
     */
    private void parseConfigJson(JSONObject configJson){
        LogUtils.debug(TAG + H5_2_NATIVE, "parseConfigJson, jsonObject="+configJson.toJSONString());
        try {
            // businessId, url and devicePosition fall back to fixed values rather than the current
            // ones, so omitting them in a later render resets them.
            pushConfig.businessId = getString(configJson, "business-id", "NBLivePushComponent");
            pushConfig.url = getString(configJson, "url", "");

            pushConfig.mode = getString(configJson, "mode", pushConfig.mode);
            pushConfig.autoPush = getBoolean(configJson, "autopush", pushConfig.autoPush);
            pushConfig.muted = getBoolean(configJson, "muted", pushConfig.muted);
            pushConfig.enableCamera = getBoolean(configJson, "enableCamera", pushConfig.enableCamera);
            pushConfig.autoFocus = getBoolean(configJson, "autoFocus", pushConfig.autoFocus);
            pushConfig.orientation = getString(configJson, "orientation", pushConfig.orientation);
            // The page's beauty value is multiplied by 10, for example 0.5 becomes 5.0; when
            // absent it resets to 0 instead of keeping the old level, and whiteness is not scaled.
            pushConfig.beautyLevel = getFloat(configJson, "beauty", 0f) * 10;
            pushConfig.aspect = getString(configJson, "aspect", pushConfig.aspect);

            // Bit rates keep their previous value when absent, which starts as 0.
            pushConfig.maxBitRate = getFloat(configJson, "maxBitrate", pushConfig.maxBitRate);
            pushConfig.minBitRate = getFloat(configJson, "minBitrate", pushConfig.minBitRate);

            pushConfig.whiteLevel = getFloat(configJson, "whiteness", pushConfig.whiteLevel);
            pushConfig.waitingImageUrl = getString(configJson, "waiting-image", pushConfig.waitingImageUrl);
            pushConfig.waitingImageHash = getString(configJson, "waiting-image-hash",pushConfig.waitingImageHash);

            pushConfig.zoom = getBoolean(configJson, "zoom",pushConfig.zoom);
            pushConfig.muteWhenBackground = getBoolean(configJson, "backgroundMute",pushConfig.muteWhenBackground);
            pushConfig.bitRate = getFloat(configJson, "bitrate", pushConfig.bitRate);
            pushConfig.devicePosition = getString(configJson, "devicePosition", "front");

        } catch (Exception e){
            // Fields assigned before a failure keep their new values and the rest keep their old
            // ones.
            LogUtils.exception(TAG, e);
        }
    }

    private String getString(JSONObject object, String key, String defaultValue) {
        try {
            // A key that is present with a null value returns null, not the default.
            if (object.containsKey(key)) {
                return object.getString(key);
            }
        } catch (Exception e){
            LogUtils.exception(TAG, e);
        }
        return defaultValue;
    }

    private boolean getBoolean(JSONObject object, String key, boolean defaultValue) {
        try {
            if (object.containsKey(key)) {
                // A present key holding null yields false rather than the default.
                return object.getBooleanValue(key);
            }
        } catch (Exception e){
            LogUtils.exception(TAG, e);
        }
        return defaultValue;
    }

    private float getFloat(JSONObject object, String key, float defaultValue) {
        try {
            if (object.containsKey(key)) {
                // A present key holding null yields 0 rather than the default.
                return object.getFloatValue(key);
            }
        } catch (Exception e){
            LogUtils.exception(TAG, e);
        }
        return defaultValue;
    }

    @Override
    public void triggerPreSnapshot() {

    }
}
