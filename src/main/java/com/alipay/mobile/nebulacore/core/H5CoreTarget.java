package com.alipay.mobile.nebulacore.core;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Data;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the container's tree (service, session or page) with its plugins. An event goes to the
 * plugins of every node from its target up to the root: first the outer nodes may intercept it
 * (root first), then the target's plugins and its parents' handle it (target first).
 */
public abstract class H5CoreTarget implements H5CoreNode {

    private static final String TAG = "H5CoreTarget";

    protected H5CoreNode parent;
    protected final List<H5CoreNode> children = new ArrayList<>();
    protected H5PluginManager pluginManager;
    protected H5Data h5Data;
    protected final NodeData nodeData = new NodeData();

    protected H5CoreTarget() {
        this.pluginManager = new H5PluginManagerImpl(this);
    }

    @Override
    public H5CoreNode getParent() {
        return parent;
    }

    @Override
    public void setParent(H5CoreNode parent) {
        if (this.parent == parent) {
            return;
        }
        if (this.parent != null) {
            this.parent.removeChild(this);
        }
        this.parent = parent;
        if (parent != null) {
            parent.addChild(this);
        }
    }

    @Override
    public synchronized boolean addChild(H5CoreNode child) {
        if (child == null || children.contains(child)) {
            return false;
        }
        children.add(child);
        if (child.getParent() != this) {
            child.setParent(this);
        }
        return true;
    }

    @Override
    public synchronized boolean removeChild(H5CoreNode child) {
        return children.remove(child);
    }

    public synchronized List<H5CoreNode> getChildren() {
        return new ArrayList<>(children);
    }

    @Override
    public H5PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public H5Data getData() {
        return h5Data;
    }

    @Override
    public void setData(H5Data data) {
        this.h5Data = data;
    }

    @Override
    public <T> T getData(Class<T> clazz) {
        return nodeData.getData(clazz);
    }

    public <T> void setData(Class<T> clazz, T data) {
        nodeData.setData(clazz, data);
    }

    @Override
    public void sendEvent(String action, JSONObject param) {
        H5Event event = new H5Event.Builder().action(action).param(param).target(this).build();
        sendEvent(event, null);
    }

    @Override
    public boolean sendEvent(H5Event event, H5BridgeContext bridgeContext) {
        if (event == null) {
            return false;
        }
        if (event.getTarget() == null) {
            event.setTarget(this);
        }
        return dispatch(event, bridgeContext);
    }

    /**
     * Passes the event through the nodes from its target up to the root. Returns true when a
     * plugin intercepted or handled it. A call of a page's script that nothing handled is
     * answered "not found".
     */
    public static boolean dispatch(H5Event event, H5BridgeContext bridgeContext) {
        List<H5CoreNode> path = new ArrayList<>();
        H5CoreNode node = event.getTarget();
        while (node != null && !path.contains(node)) {
            path.add(node);
            node = node.getParent();
        }
        for (int i = path.size() - 1; i >= 0; i--) {
            H5CoreNode current = path.get(i);
            if (current.interceptEvent(event, bridgeContext)
                    || current.getPluginManager() != null && current.getPluginManager().interceptEvent(event, bridgeContext)) {
                return true;
            }
        }
        for (H5CoreNode current : path) {
            if (current.getPluginManager() != null && current.getPluginManager().handleEvent(event, bridgeContext)
                    || current.handleEvent(event, bridgeContext)) {
                return true;
            }
        }
        if (bridgeContext != null && H5Event.TYPE_CALL.equals(event.getType())) {
            H5Log.w(TAG, "no plugin for " + event.getAction());
            bridgeContext.sendError(event, H5Event.Error.NOT_FOUND);
        }
        return false;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
    }

    @Override
    public void onInitialize(H5CoreNode coreNode) {
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    @Override
    public void onRelease() {
        if (pluginManager != null) {
            pluginManager.onRelease();
        }
    }
}
