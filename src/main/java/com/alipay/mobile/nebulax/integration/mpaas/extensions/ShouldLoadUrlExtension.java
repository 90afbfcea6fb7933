/*
 * Decides whether a URL load may go ahead by showing legacy H5 plugins an h5PageShouldLoadUrl
 * event. shouldLoad builds the event on the node from setNode and collects the node chain with the
 * inherited getTargetList2. It offers the event first for interception, then for handling, limited
 * to the H5PagePlugin and H5DefaultPlugin models. It returns true (load) when no event or chain
 * can be built or no plugin takes the event, and false when one does. An interception also calls
 * the interruptor from setInterruptor.
 */
package com.alipay.mobile.nebulax.integration.mpaas.extensions;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebulacore.plugin.H5DefaultPlugin;
import com.alipay.mobile.nebulacore.plugin.H5PagePlugin;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.extensions.url.ShouldLoadUrlPoint;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.node.NodeAware;
import com.alipay.mobile.nebulax.kernel.scheduler.Interruptable;
import com.alipay.mobile.nebulax.kernel.scheduler.Interruptor;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShouldLoadUrlExtension extends LegacyPluginInvoker implements ShouldLoadUrlPoint, NodeAware<Node>, Interruptable {

    /**
     * This class's own patch field; the inherited patchRedirect is used in shouldLoad only for the
     * event-building step.
     */
    public static ChangeQuickRedirect patchRedirect36;
    private WeakReference<Node> nodeRef;
    private Interruptor         interruptor;

    @Override
    public void onInitialized() {
    }
    @Override
    public void onFinalized() {
    }

    @Override
    public Class<Node> getNodeType() {
        return Node.class;
    }

    @Override
    public boolean shouldLoad(JSONObject params, String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params, url}, this, patchRedirect36, false, "shouldLoad(com.alibaba.fastjson.JSONObject,java.lang.String)", new java.lang.Class[]{JSONObject.class, java.lang.String.class}, boolean.class);
        if (!proxyResult.isSupported) {
            // Requires setNode to have run. A cleared reference gives null, which fails the
            // instanceof test below, leaves h5Event null, and so returns true.
            Node currentNode = nodeRef.get();
            // create H5 event
            PatchProxyResult mockResult = PatchProxy.proxy(new Object[]{currentNode, "h5PageShouldLoadUrl", params}, this, LegacyPluginInvoker.patchRedirect, false, "mockEvent(com.alipay.mobile.nebulax.kernel.node.Node,java.lang.String,com.alibaba.fastjson.JSONObject)", new java.lang.Class[]{Node.class, java.lang.String.class, JSONObject.class}, H5Event.class);
            // A patch redirect that supports the build step supplies the event. Otherwise the
            // event is built only for an H5CoreNode, targeting that node with the given params.
            H5Event h5Event;
            if (mockResult.isSupported) {
                h5Event = (H5Event) mockResult.result;
            } else if (!(currentNode instanceof H5CoreNode)) {
                NXLogger.d("NebulaXInt.LegacyPluginInvoker", "currentNode is not H5CoreNode,dot not intercept. ");
                h5Event = null;
            } else {
                H5CoreNode h5CoreNode = (H5CoreNode) currentNode;
                if (h5CoreNode == null) {
                    NXLogger.d("NebulaXInt.LegacyPluginInvoker", "h5CoreNode is null");
                    h5Event = null;
                } else {
                    h5Event = new H5Event.Builder().action("h5PageShouldLoadUrl").param(params).target(h5CoreNode).build();
                }
            }

            // get nodes（ from child to parent )
            List<H5CoreNode> targetList = getTargetList2(currentNode);

            // Both early exits allow the load, so a node outside the H5 tree never blocks
            // navigation.
            if (null == h5Event) {
                NXLogger.d("NebulaXInt:LegacyShouldLoadUrlExtension", "h5Event is empty,dot not intercept.url= " + url);
                return true;
            }

            if (targetList == null || targetList.isEmpty()) {
                NXLogger.d("NebulaXInt:LegacyShouldLoadUrlExtension", "targetList is empty,dot not intercept.url= " + url);
                return true;
            }

            // Only plugins whose model names are in this set take part in interception and
            // handling.
            Set<String> targetModels = new HashSet<>();
            targetModels.add(H5PagePlugin.class.getName());
            targetModels.add(H5DefaultPlugin.class.getName());
            // Interception is tried over the whole chain before any handling. An intercept calls
            // the interruptor and blocks the load. A plugin that handles the event blocks the load
            // without interrupting. If neither happens, the load proceeds.
            if (interceptEvent2(h5Event, targetList, targetModels)) {
                NXLogger.d("NebulaXInt:LegacyShouldLoadUrlExtension", "load url event intercept,by legacy plugin.url= " + url);
                interruptor.interrupt();
            } else if (handleEvent2(h5Event, targetList, targetModels)) {
                NXLogger.d("NebulaXInt:LegacyShouldLoadUrlExtension", "load url event consumed,by legacy plugin.url= " + url);
            } else {
                return true;
            }
            return false;
        }

        return (Boolean) proxyResult.result;
    }

    @Override
    public void setNode(WeakReference<Node> nodeRef) {
        this.nodeRef = nodeRef;
    }

    @Override
    public void setInterruptor(Interruptor interruptor) {
        // Stored for shouldLoad, which calls it only when a legacy plugin intercepts the event.
        this.interruptor = interruptor;
    }
}
