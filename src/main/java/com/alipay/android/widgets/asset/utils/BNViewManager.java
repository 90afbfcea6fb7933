/*
 * Renders server-driven template views through the framework's DynamicTemplateService and fires
 * visibility lifecycle events on registered views. renderView either refreshes an existing view,
 * builds a new one from a locally known template, or starts an asynchronous template download
 * whose result goes to the caller's callback. registerView collects root views per card id in a
 * static map; resumeAllViews and pauseAllViews walk that map, and clearViews drops it so later
 * pause or resume calls do nothing until a view is registered again. All state is static and
 * shared by every caller.
 */
package com.alipay.android.widgets.asset.utils;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.ITemplateClickCallback;
import com.alipay.android.app.template.event.TElementEventHandler;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.android.app.template.service.HandleBirdResponseCallback;
import com.alipay.android.phone.wealth.home.R;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @ClassName: BNViewManager
 * @Description: 管理BN动态模板view
 */
public class BNViewManager {
    /**
     * Looked up lazily by getTemplateService and reused afterwards.
     */
    private static DynamicTemplateService dynamicTemplateService;
    /**
     * Null until the first registerView and again after clearViews; keys are card ids, so
     * registering the same id again replaces the earlier view.
     */
    private static Map<String, View> viewMap;
    /**
     * Passed to generateView; it handles no events (returns false) and answers "0" for every
     * custom attribute.
     */
    private static TElementEventHandler eventHandler = new TElementEventHandler() {
        @Override
        public final boolean onEvent(TElementEventHandler.EventType event, String eventName, JSONObject args, Object context) {
            return false;
        }

        @Override
        public final String onGetCustomAttr(Object args, String tag) {
            return "0";
        }

        @Override
        public final boolean onAsyncEvent(TElementEventHandler.EventType event, String eventName, ITemplateClickCallback callback) {
            return false;
        }
    };

    /**
     * 更新界面数据
     */
    public static View renderView(Activity context, View oldView, String bnKey, JSONObject bnJson, HandleBirdResponseCallback callback) {
        // bnJson must not be null. The result is the reused oldView, a newly generated view, or
        // null when the template is not yet available; in that last case the download result
        // arrives later through callback, so callers must handle null.
        AssetLogger.logDebug("BNViewManager", "renderData, data : " + bnJson.getString("data"));
        View newView = null;
        // The view's tag under bn_view_alert_tag records which template key built it; only a view
        // built for this same bnKey is refreshed in place.
        if (oldView != null && oldView.getTag(R.id.bn_view_alert_tag) != null && oldView.getTag(R.id.bn_view_alert_tag).equals(bnKey)) {
            AssetLogger.logDebug("BNViewManager", "resetViewData, isCache : " + bnJson.getString("isCache"));
            getTemplateService().resetViewData(bnJson, context, oldView);
            newView = oldView;
        } else if (getTemplateService().getTemplateById(bnKey) != null) {
            AssetLogger.logDebug("BNViewManager", "generateView, isCache : " + bnJson.getString("isCache"));
            newView = getTemplateService().generateView(bnKey, bnJson, eventHandler, null, context, null);
            // Tagging the new view makes the next render with the same key take the refresh branch
            // instead of generating again.
            newView.setTag(R.id.bn_view_alert_tag, bnKey);
        } else {
            AssetLogger.logDebug("BNViewManager", "downloadView");
            // Builds the request parameters for this key and sends them as a one-entry map;
            // newView stays null.
            String cJsonData = getTemplateService().birdParams(bnKey, context);
            Map<String, String> requestData = new ConcurrentHashMap<String, String>();
            requestData.put(bnKey, cJsonData);
            getTemplateService().handleBirdResponseAsync(requestData, context, callback);
        }
        return newView;
    }

    /**
     * Sends onVisible to every registered view; returns at once when nothing is registered.
     */
    public static void resumeAllViews() {
        if (viewMap == null || viewMap.values() == null || viewMap.values().isEmpty()) {
            return;
        }
        Iterator<View> iterator = viewMap.values().iterator();
        while (iterator.hasNext()) {
            View view = iterator.next();
            if (view != null) {
                AssetLogger.logDebug("BNViewManager", "Lifecycle.onResume, view : " + view.getTag(R.id.bn_view_alert_tag));
                getTemplateService().triggerLifecycle(view, DynamicTemplateService.Lifecycle.onVisible);
            }
        }

    }

    /**
     * 记录需要触发生命周期的view
     * @param cardId 卡片id
     * @param rootView 根view
     */
    public static void registerView(String cardId, View rootView) {
        if (viewMap == null) {
            viewMap = new ConcurrentHashMap<String, View>();
        }

        if (rootView != null) {
            // A ConcurrentHashMap rejects null keys, so cardId must not be null.
            viewMap.put(cardId, rootView);
        }

    }

    /**
     * 界面不可见，调用
     */
    public static void pauseAllViews() {
        if (viewMap == null || viewMap.values() == null || viewMap.values().isEmpty()) {
            return;
        }
        Iterator<View> iterator = viewMap.values().iterator();
        while (iterator.hasNext()) {
            View view = iterator.next();
            if (view != null) {
                AssetLogger.logDebug("BNViewManager", "Lifecycle.onPause, view : " + view.getTag(R.id.bn_view_alert_tag));
                getTemplateService().triggerLifecycle(view, DynamicTemplateService.Lifecycle.onUnVisible);
            }
        }

    }

    /**
     * Only forgets the views; no lifecycle event is sent to them.
     */
    public static void clearViews() {
        viewMap = null;
    }

    private static DynamicTemplateService getTemplateService() {
        if (dynamicTemplateService == null) {
            dynamicTemplateService = ((DynamicTemplateService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(DynamicTemplateService.class.getName()));
        }

        return dynamicTemplateService;
    }
}
