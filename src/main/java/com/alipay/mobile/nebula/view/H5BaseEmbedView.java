package com.alipay.mobile.nebula.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * A native view that a page embeds among its web content (a tag of the page). The container
 * creates it for its page (onCreate), asks it for its view, tells it of the embed element's
 * changes and of the web view's life, and hands it the page's messages and render calls.
 * The default answers do nothing.
 */
public abstract class H5BaseEmbedView {

    protected WeakReference<Context> mContext;
    protected WeakReference<H5Page> mH5Page;

    public void onCreate(Context context, H5Page h5Page) {
        mContext = new WeakReference<>(context);
        mH5Page = new WeakReference<>(h5Page);
    }

    public abstract View getView(int width, int height, String viewId, String type, Map<String, String> params);

    public View getSpecialRestoreView(int width, int height, String viewId, String type, Map<String, String> params) {
        return null;
    }

    public Bitmap getSnapshot(int width, int height, String viewId, String type, Map<String, String> params) {
        return null;
    }

    public void triggerPreSnapshot() {
    }

    public void onEmbedViewAttachedToWebView(int width, int height, String viewId, String type, Map<String, String> params) {
    }

    public void onEmbedViewDetachedFromWebView(int width, int height, String viewId, String type, Map<String, String> params) {
    }

    public void onEmbedViewDestory(int width, int height, String viewId, String type, Map<String, String> params) {
    }

    public void onEmbedViewParamChanged(int width, int height, String viewId, String type, Map<String, String> params,
                                        String[] changedNames, String[] changedValues) {
    }

    public void onEmbedViewVisibilityChanged(int width, int height, String viewId, String type, Map<String, String> params,
                                             int visibility) {
    }

    public void onWebViewResume() {
    }

    public void onWebViewPause() {
    }

    public void onWebViewDestory() {
    }

    public void onReceivedMessage(String action, JSONObject data, H5BridgeContext bridgeContext) {
    }

    public void onReceivedRender(JSONObject data, H5BridgeContext bridgeContext) {
    }
}
