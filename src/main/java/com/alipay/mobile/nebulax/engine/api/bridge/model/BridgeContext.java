package com.alipay.mobile.nebulax.engine.api.bridge.model;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.kernel.node.Node;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One JS API call of a page: its call id, the API's name and parameters, the node (page) and view
 * it came from, where it came from (a worker ...) and whether it is dispatched on a worker thread.
 */
public class BridgeContext {

    private static final AtomicLong sNativeId = new AtomicLong(1);

    private String id;
    private String name;
    private JSONObject params;
    private Node node;
    private NXView nebulaXView;
    private String source;
    private boolean dispatcherOnWorkerThread;

    private BridgeContext() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public JSONObject getParams() {
        return params;
    }

    public Node getNode() {
        return node;
    }

    public NXView getNebulaXView() {
        return nebulaXView;
    }

    public String getSource() {
        return source;
    }

    public boolean isDispatcherOnWorkerThread() {
        return dispatcherOnWorkerThread;
    }

    @Override
    public String toString() {
        return "BridgeContext{id=" + id + ", name=" + name + ", source=" + source + "}";
    }

    public static class Builder {

        private final BridgeContext context = new BridgeContext();

        public Builder id(String id) {
            context.id = id;
            return this;
        }

        /** A call the client makes itself (no page's call id): an id of the client's own. */
        public Builder generateLegacyNativeId() {
            context.id = "native_" + sNativeId.getAndIncrement();
            return this;
        }

        public Builder name(String name) {
            context.name = name;
            return this;
        }

        public Builder params(JSONObject params) {
            context.params = params;
            return this;
        }

        public Builder node(Node node) {
            context.node = node;
            return this;
        }

        public Builder nebulaXView(NXView view) {
            context.nebulaXView = view;
            return this;
        }

        public Builder source(String source) {
            context.source = source;
            return this;
        }

        public Builder dispatcherOnWorkerThread(boolean onWorkerThread) {
            context.dispatcherOnWorkerThread = onWorkerThread;
            return this;
        }

        public BridgeContext build() {
            return context;
        }
    }
}
