package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

/**
 * A node of the container's tree: the service at the root, sessions below it, pages below them.
 * Each node has its own plugins; an event travels from its target node up to the root.
 */
public interface H5CoreNode extends H5Plugin {

    H5CoreNode getParent();

    void setParent(H5CoreNode parent);

    boolean addChild(H5CoreNode child);

    boolean removeChild(H5CoreNode child);

    H5PluginManager getPluginManager();

    H5Data getData();

    void setData(H5Data data);

    /** The node's data object of that class, made (by its no-argument constructor) when missing. */
    <T> T getData(Class<T> clazz);

    /** Sends an event with this node as its target through the plugins. */
    void sendEvent(String action, JSONObject param);

    boolean sendEvent(H5Event event, H5BridgeContext bridgeContext);
}
