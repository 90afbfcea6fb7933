/*
 * Base environment for templates. It is itself a raw HashMap, so callers store arbitrary settings
 * in it as entries. It also holds hooks for attribute binding and template actions, a
 * ModuleRegistry created on demand and a small store of Performance records keyed by token.
 * onClick, onBind and onExecuteUrl forward to the listener fields and do nothing, or return false,
 * when the matching listener is unset.
 */
package com.lorrezo.android.mist.api;

import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.module.ModuleRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Env extends HashMap {

    public Class<? extends ItemController> getItemControllerClass() {
        return ItemController.class;
    }

    public ModuleRegistry getModuleRegistry() {
        // The registry is created on first request; one set through setModuleRegistry is kept, and
        // a null one is replaced on the next get.
        if (moduleRegistry == null) {
            moduleRegistry = new ModuleRegistry();
        }
        return moduleRegistry;
    }

    public boolean isAppX = false;

    private ModuleRegistry moduleRegistry;
    private Performance currentPerformance;


    public void setModuleRegistry(ModuleRegistry moduleRegistry) {
        this.moduleRegistry = moduleRegistry;
    }

    public String bizCode;
    public String bundleName;
    public String packageName;

    public Performance getPerformance(long token) {
        // The current record is checked first and other tokens are looked up in the queue; an
        // unknown token gives null.
        if (currentPerformance != null && currentPerformance.token == token) {
            return currentPerformance;
        }
        return mPerformanceQueue.get(token);
    }

    public void setPerformance(Performance performance) {
        // A record whose token equals the current one resets the current record's figures with
        // init() and keeps that object; the passed instance is not stored.
        if (performance != null && (currentPerformance != null && performance.token == currentPerformance.token)) {
            currentPerformance.init();
            return;
        }
        currentPerformance = performance;
        // 最多存储5个Performance，需要时可以取出
        if (mPerformanceQueue.size() >= 5) {
            // The queue is emptied once it holds five, so after a sixth token is stored it holds
            // only that one, and it never exceeds five entries.
            mPerformanceQueue.clear();
        }
        mPerformanceQueue.put(performance.token, performance);
    }

    final ConcurrentHashMap<Long, Performance> mPerformanceQueue = new ConcurrentHashMap<>();

    public interface OnAttrBindListener {
        void onBind(String pathSegment, ViewDelegate target,
                    Map<String, Object> value, Map valueExtra);
    }

    public OnAttrBindListener onAttrBindListener;

    public interface TemplateActionListener {
        void onClick(ViewDelegate view, Map<String, Object> action, Map actionParam);

        boolean onExecuteUrl(String uri, Map actionParam);
    }

    public TemplateActionListener templateActionListener;

    @Deprecated
    public boolean filterExtraAttribute(String name) {
        return false;
    }

    public void onClick(ViewDelegate view, Map<String, Object> action, Map actionParam) {
        if (templateActionListener != null) {
            templateActionListener.onClick(view, action, actionParam);
        }
    }

    public void onBind(String pathSegment, ViewDelegate target, Map<String, Object> value, Map valueExtra) {
        if (onAttrBindListener != null) {
            onAttrBindListener.onBind(pathSegment, target, value, valueExtra);
        }
    }

    public boolean onExecuteUrl(ViewDelegate view, String url, Map actionParam) {
        if (templateActionListener != null) {
            // Only the URL and params reach the listener; the view argument is not passed on.
            return templateActionListener.onExecuteUrl(url, actionParam);
        }
        return false;
    }

    @Override
    public Env clone() {
        // HashMap.clone is shallow: the clone gets its own map entries but shares the same
        // ModuleRegistry, listeners and Performance queue objects as this Env.
        return (Env) super.clone();
    }
}
