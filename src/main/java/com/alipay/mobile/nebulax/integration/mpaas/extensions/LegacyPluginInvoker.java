/*
 * Runs legacy H5 plugin managers over a chain of nodes built from a current node up through its
 * parents. getTargetList2 builds the chain with the child first. interceptEvent2 asks each node's
 * plugin manager to intercept, walking from the last element back to the child. handleEvent2 walks
 * from the child outward and asks each manager to handle the event. Both stop at the first manager
 * that returns true, and each passes a fresh EmptyH5BridgeContext, so anything a plugin sends back
 * is only logged.
 */
package com.alipay.mobile.nebulax.integration.mpaas.extensions;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.nebula.basebridge.H5BaseBridgeContext;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.kernel.node.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LegacyPluginInvoker {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * get target node list from current node, from child to parent
     *
     * @param currentNode current node
     * @return the node list, or null if the current node is not an H5CoreNode
     */
    public final List<H5CoreNode> getTargetList2(Node currentNode) {
        // When a patch redirect supports this call, its result replaces the parent walk below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{currentNode}, this, patchRedirect, false, "getTargetList(com.alipay.mobile.nebulax.kernel.node.Node)", new java.lang.Class[]{Node.class}, java.util.List.class);
        if (!proxyResult.isSupported) {
            if (!(currentNode instanceof H5CoreNode)) {
                NXLogger.d("NebulaXInt.LegacyPluginInvoker", "currentNode is not H5CoreNode,dot not intercept. ");
                return null;
            }
            H5CoreNode h5CoreNode = (H5CoreNode) currentNode;

            if (null == h5CoreNode) {
                NXLogger.d("NebulaXInt.LegacyPluginInvoker", "h5CoreNode is null");
                return null;
            }
            List<H5CoreNode> h5CoreNodes = new ArrayList<>();
            // The walk stops at the first node whose getParent returns null; for a child with
            // parent P and root R the list is [child, P, R].
            while (h5CoreNode != null) {
                h5CoreNodes.add(h5CoreNode);
                h5CoreNode = h5CoreNode.getParent();
            }

            return h5CoreNodes;
        }

        return (List<H5CoreNode>) proxyResult.result;
    }

    /**
     * let the legacy plugins intercept the event, from the last node of the list to the first
     *
     * @param h5Event      h5Event
     * @param targetList   targetList
     * @param targetModels targetModels
     * @return true-intercept,false-not intercept
     */
    public final boolean interceptEvent2(H5Event h5Event, List<H5CoreNode> targetList, Set<String> targetModels) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{h5Event, targetList, targetModels}, this, patchRedirect, false, "interceptEvent(com.alipay.mobile.h5container.api.H5Event,java.util.List,java.util.Set)", new java.lang.Class[]{H5Event.class, List.class, Set.class}, boolean.class);
        if (!proxyResult.isSupported) {

            // Iterating from the end lets outer nodes intercept before inner ones: for [child, P,
            // R] the order is R, P, child. An empty list yields false.
            int targetLength = targetList.size();
            // One context instance is shared by every plugin manager in this walk.
            EmptyH5BridgeContext bridgeContext = new EmptyH5BridgeContext();
            for (int index = targetLength - 1; index >= 0; index--) {
                H5CoreNode h5CoreNode = targetList.get(index);
                H5PluginManager pluginManager = h5CoreNode.getPluginManager();
                if (pluginManager.interceptEvent(h5Event, bridgeContext, targetModels)) {
                    return true;
                }
            }
        } else {
            return (Boolean) proxyResult.result;
        }
        return false;
    }

    /**
     * let the legacy plugins handle the event, from the first node of the list to the last
     *
     * @param h5Event      h5Event
     * @param targetList   targetList
     * @param targetModels targetModels
     * @return true-event has been handled false-not handled
     */
    public final boolean handleEvent2(H5Event h5Event, List<H5CoreNode> targetList, Set<String> targetModels) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{h5Event, targetList, targetModels}, this, patchRedirect, false, "handleEvent(com.alipay.mobile.h5container.api.H5Event,java.util.List,java.util.Set)", new java.lang.Class[]{H5Event.class, List.class, Set.class}, boolean.class);
        if (!proxyResult.isSupported) {
            int targetLength = targetList.size();
            EmptyH5BridgeContext bridgeContext = new EmptyH5BridgeContext();
            // Handling runs in the opposite order to interception: for [child, P, R] it is child,
            // P, R, and the first true wins.
            for (int index = 0; index < targetLength; index++) {
                H5CoreNode h5CoreNode = targetList.get(index);
                H5PluginManager pluginManager = h5CoreNode.getPluginManager();
                if (pluginManager.handleEvent(h5Event, bridgeContext, targetModels)) {
                    return true;
                }
            }
        } else {
            return (Boolean) proxyResult.result;
        }

        return false;
    }

    /**
     * Empty H5BridgeContext
     */
    final class EmptyH5BridgeContext extends H5BaseBridgeContext {

        public static ChangeQuickRedirect patchRedirect;

        /**
         * Plugin replies go nowhere: the payload is logged and false is returned to the sender.
         */
        @Override
        public final boolean sendBack(JSONObject param, boolean sync) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{param, new Byte(sync ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "sendBack(com.alibaba.fastjson.JSONObject,boolean)", new java.lang.Class[]{JSONObject.class, Boolean.TYPE}, boolean.class);
            if (!proxyResult.isSupported) {
                NXLogger.d("NebulaXInt.LegacyPluginInvoker", "EmptyH5BridgeContext send back " + param);
                return false;
            } else {
                return (Boolean) proxyResult.result;
            }

        }
    }
}
