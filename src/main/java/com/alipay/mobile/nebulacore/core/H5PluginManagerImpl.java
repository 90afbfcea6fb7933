package com.alipay.mobile.nebulacore.core;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The plugins of one node: each registered plugin is asked for its actions once, on register. */
public class H5PluginManagerImpl implements H5PluginManager {

    private static final String TAG = "H5PluginManager";

    private final H5CoreNode node;
    private final Map<H5Plugin, H5EventFilter> plugins = new LinkedHashMap<>();
    private final Map<String, List<H5Plugin>> byAction = new HashMap<>();

    public H5PluginManagerImpl(H5CoreNode node) {
        this.node = node;
    }

    @Override
    public synchronized boolean register(H5Plugin plugin) {
        if (plugin == null || plugins.containsKey(plugin)) {
            return false;
        }
        H5EventFilter filter = new H5EventFilter();
        try {
            plugin.onPrepare(filter);
        } catch (Throwable t) {
            H5Log.e(TAG, "onPrepare of " + plugin.getClass().getName(), t);
            return false;
        }
        plugins.put(plugin, filter);
        for (String action : filter.getActions()) {
            List<H5Plugin> list = byAction.get(action);
            if (list == null) {
                list = new ArrayList<>();
                byAction.put(action, list);
            }
            list.add(plugin);
        }
        try {
            plugin.onInitialize(node);
        } catch (Throwable t) {
            H5Log.e(TAG, "onInitialize of " + plugin.getClass().getName(), t);
        }
        return true;
    }

    @Override
    public boolean register(List<H5Plugin> list) {
        boolean all = true;
        if (list != null) {
            for (H5Plugin plugin : list) {
                all &= register(plugin);
            }
        }
        return all;
    }

    @Override
    public synchronized boolean unregister(H5Plugin plugin) {
        H5EventFilter filter = plugins.remove(plugin);
        if (filter == null) {
            return false;
        }
        for (String action : filter.getActions()) {
            List<H5Plugin> list = byAction.get(action);
            if (list != null) {
                list.remove(plugin);
                if (list.isEmpty()) {
                    byAction.remove(action);
                }
            }
        }
        try {
            plugin.onRelease();
        } catch (Throwable t) {
            H5Log.e(TAG, "onRelease of " + plugin.getClass().getName(), t);
        }
        return true;
    }

    @Override
    public synchronized boolean canHandle(String action) {
        return byAction.containsKey(action);
    }

    private synchronized List<H5Plugin> pluginsOf(String action, Set<String> targetModels) {
        List<H5Plugin> list = byAction.get(action);
        List<H5Plugin> result = new ArrayList<>();
        if (list != null) {
            for (H5Plugin plugin : list) {
                if (targetModels == null || targetModels.contains(plugin.getClass().getName())) {
                    result.add(plugin);
                }
            }
        }
        return result;
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return interceptEvent(event, context, null);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        return handleEvent(event, context, null);
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context, Set<String> targetModels) {
        if (event == null || event.getAction() == null) {
            return false;
        }
        for (H5Plugin plugin : pluginsOf(event.getAction(), targetModels)) {
            try {
                if (plugin.interceptEvent(event, context)) {
                    H5Log.d(TAG, "[" + event.getAction() + "] intercepted by " + plugin.getClass().getName());
                    return true;
                }
            } catch (Throwable t) {
                H5Log.e(TAG, "interceptEvent of " + plugin.getClass().getName(), t);
            }
            if (event.isCanceled()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context, Set<String> targetModels) {
        if (event == null || event.getAction() == null) {
            return false;
        }
        for (H5Plugin plugin : pluginsOf(event.getAction(), targetModels)) {
            try {
                if (plugin.handleEvent(event, context)) {
                    H5Log.d(TAG, "[" + event.getAction() + "] handled by " + plugin.getClass().getName());
                    return true;
                }
            } catch (Throwable t) {
                H5Log.e(TAG, "handleEvent of " + plugin.getClass().getName(), t);
                if (context != null && H5Event.TYPE_CALL.equals(event.getType())) {
                    context.sendError(event, H5Event.Error.UNKNOWN_ERROR);
                    return true;
                }
            }
            if (event.isCanceled()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRelease() {
        List<H5Plugin> all;
        synchronized (this) {
            all = new ArrayList<>(plugins.keySet());
        }
        for (H5Plugin plugin : all) {
            unregister(plugin);
        }
    }
}
