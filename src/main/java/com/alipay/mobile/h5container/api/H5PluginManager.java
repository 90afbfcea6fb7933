package com.alipay.mobile.h5container.api;

import java.util.List;
import java.util.Set;

/** The plugins of one node, by the actions they prepared. */
public interface H5PluginManager {

    boolean register(H5Plugin plugin);

    boolean register(List<H5Plugin> plugins);

    boolean unregister(H5Plugin plugin);

    boolean canHandle(String action);

    boolean interceptEvent(H5Event event, H5BridgeContext context);

    boolean handleEvent(H5Event event, H5BridgeContext context);

    /** As interceptEvent, limited to the plugins whose class name is in targetModels (all when null). */
    boolean interceptEvent(H5Event event, H5BridgeContext context, Set<String> targetModels);

    boolean handleEvent(H5Event event, H5BridgeContext context, Set<String> targetModels);

    void onRelease();
}
