/*
 * Abstract base for native views embedded in an H5 page. It supplies JSON parameter readers that
 * catch errors and fall back to defaults, and helpers that answer a bridge call with a success
 * object or push an event to the page's JS. It also gives logging-only versions of the embed-view
 * and WebView lifecycle callbacks. Subclasses override the callbacks they need; the ones that
 * return a view or bitmap return null here.
 */
package com.alipay.mobile.beehive.video.h5.base;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.video.utils.LogUtils;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.view.H5BaseEmbedView;

import java.util.Map;

/**
 * 嵌入式视图基类
 */
public abstract class BeeBaseEmbedView extends H5BaseEmbedView {
    /**
     * Log tag shared by the base and its subclasses. The lifecycle callbacks append H5_2_NATIVE to
     * it, so calls that come from the page are marked [DOWN].
     */
    protected static final String TAG = "H5BeePlayerView";

    /** 下行日志通用前缀 */
    protected static final String H5_2_NATIVE = "[DOWN]";

    /** 上行日志通用前缀 */
    protected static final String NATIVE_2_H5 = "[UP]";

    /**
     * 通知js层成功
     */
    protected void notifySuccess(H5BridgeContext bridgeContext) {
        // With a null context nothing is sent or logged. Otherwise the reply is exactly
        // {"success":true}.
        if (bridgeContext != null) {
            LogUtils.debug(TAG, "notifySuccess");
            JSONObject successObj = new JSONObject();
            successObj.put("success", true);
            bridgeContext.sendBridgeResult(successObj);
        }
    }

    /**
     * 向JS发送消息。{@link H5Bridge#sendToWeb(String, JSONObject, H5CallBack)}
     */
    protected void sendMsgToH5(String event, JSONObject param, H5CallBack callBack) {

        // mH5Page is inherited. When get() yields null or the page has no bridge, the event is
        // dropped without error and callBack is never passed to anything, so a caller must not
        // wait on it.
        H5Page h5Page = mH5Page.get();
        if (h5Page != null) {
            H5Bridge bridge = h5Page.getBridge();
            if (bridge != null) {
                bridge.sendToWeb(event, param, callBack);
            }
        }
    }

    /**
     * 获取JSON字符串参数值；
     * 如果key不存在或读取异常，则返回参数defVal
     */
    protected String getString(JSONObject json, String key, String defVal) {
        // A null json throws inside the try and also yields defVal. A key that is present with a
        // null value returns null, not defVal, because containsKey is true.
        try {
            if (json.containsKey(key)) {
                return json.getString(key);
            }
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
        }
        return defVal;
    }

    /**
     * 获取JSON布尔值
     */
    protected boolean getBoolean(JSONObject json, String key, boolean defVal) {
        // Exceptions map to false here. Use the four-argument form when a failed read must be told
        // apart from a missing key.
        return getBoolean(json, key, defVal, false);
    }

    /**
     * 获取JSON布尔值，读取异常时返回onExpVal
     */
    protected boolean getBoolean(JSONObject json, String key, boolean defVal, boolean onExpVal) {
        // There are three outcomes: a missing key gives defVal, a read that throws gives onExpVal,
        // and otherwise the result is getBooleanValue. For example, getBoolean(json, k, true,
        // false) returns false when json is null, but returns true when k is absent.
        try {
            if (json.containsKey(key)) {
                return json.getBooleanValue(key);
            }
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
            return onExpVal;
        }
        return defVal;
    }

    /**
     * Returns defVal when json is null, the key is absent or the conversion throws. Any exception
     * is logged first.
     */
    protected int getInt(JSONObject json, String key, int defVal) {
        try {
            if (json.containsKey(key)) {
                return json.getIntValue(key);
            }
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
        }
        return defVal;
    }

    /**
     * Uses the same fallback rules as getInt, for float values.
     */
    protected float getFloat(JSONObject json, String key, float defVal) {
        try {
            if (json.containsKey(key)) {
                return json.getFloatValue(key);
            }
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
        }
        return defVal;
    }

    /**
     * 获取嵌入视图的恢复界面，默认返回null，需要时由子类重写
     */
    @Override
    public View getSpecialRestoreView(int width, int height, String viewId, String mType, Map<String, String> params) {
        LogUtils.debug(TAG + H5_2_NATIVE, "getSpecialRestoreView, viewId=" + viewId + ", mType=" + mType
                + ", dimension=" + width + "x" + height + ", params=" + params);
        // Returning null supplies no restore view; a subclass overrides this to provide one.
        return null;
    }

    /**
     * 获取视频的截屏，如果需要做preSnapshot则需要重写实现
     */
    @Override
    public Bitmap getSnapshot(int width, int height, String viewId, String mType, Map<String, String> params) {
        return null;
    }

    /**
     * 触发视频流产生截屏的机制，如果需要做preSnapshot则需要重写实现
     */
    @Override
    public void triggerPreSnapshot() {

    }

    /**
     * 当视频嵌入到webview容器中时，回调当前方法
     */
    @Override
    public void onEmbedViewAttachedToWebView(int width, int height, String viewId, String mType, Map<String, String> params) {
        // Each lifecycle callback here only logs under TAG plus "[DOWN]". A subclass that
        // overrides one takes over its handling and can call super to keep the log line.
        LogUtils.debug(TAG + H5_2_NATIVE, "onEmbedViewAttachedToWebView, viewId=" + viewId + ", mType=" + mType
                + ", dimension=" + width + "x" + height + ", params=" + params);
    }

    /**
     * 当视频嵌入的webview中的dom节点属性值修改时，回调当前方法
     */
    @Override
    public void onEmbedViewParamChanged(int width, int height, String viewId, String mType, Map<String, String> params, String[] change, String[] param) {
        LogUtils.debug(TAG + H5_2_NATIVE, "onEmbedViewParamChanged, viewId=" + viewId + ", mType=" + mType
                + ", dimension=" + width + "x" + height + ", params=" + params + ", name=" + change + ", value=" + param);
    }

    /**
     * 当视频嵌入的webview节点的visible属性变换时，回调当前方法
     */
    @Override
    public void onEmbedViewVisibilityChanged(int width, int height, String viewId, String mType, Map<String, String> params, int visibility) {
        LogUtils.debug(TAG + H5_2_NATIVE, "onEmbedViewVisibilityChanged, viewId=" + viewId + ", mType=" + mType
                + ", dimension=" + width + "x" + height + ", params=" + params + ", reason=" + visibility);
    }

    /**
     * 当视频嵌入从webview装载的容器中移除时，回调当前方法
     */
    @Override
    public void onEmbedViewDetachedFromWebView(int width, int height, String viewId, String mType, Map<String, String> params) {
        LogUtils.debug(TAG + H5_2_NATIVE, "onEmbedViewDetachedFromWebView, viewId=" + viewId + ", mType=" + mType
                + ", dimension=" + width + "x" + height + ", params=" + params);
    }

    /**
     * 嵌入视图销毁时回调
     */
    @Override
    public void onEmbedViewDestory(int width, int height, String viewId, String mType, Map<String, String> params) {
        LogUtils.debug(TAG + H5_2_NATIVE, "onEmbedViewDestory, viewId=" + viewId + ", mType=" + mType
                + ", dimension=" + width + "x" + height + ", params=" + params);
    }

    @Override
    public void onWebViewPause() {
        // WebView 退到后台
        LogUtils.debug(TAG + H5_2_NATIVE, "onWebViewPause");
    }

    @Override
    public void onWebViewResume() {
        // WebView 再次回到前台时触发
        LogUtils.debug(TAG + H5_2_NATIVE, "onWebViewResume");
    }

    @Override
    public void onWebViewDestory() {
        // 销毁
        LogUtils.debug(TAG + H5_2_NATIVE, "onWebViewDestroy");
    }


}
