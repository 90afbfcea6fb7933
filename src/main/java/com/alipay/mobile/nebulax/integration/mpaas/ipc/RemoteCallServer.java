/*
 * Serves remote calls by running extension methods against proxies of app and page nodes sent by a
 * caller identified by pid. The first call for a node id wraps the received node in a dynamic
 * proxy backed by a RemoteReplyHandler; later calls only refresh that handler's local target. A
 * call with an action name goes through the bridge extensions for that action, with a proxied
 * response callback. Otherwise the class and method named in the arguments are resolved by
 * reflection and run on that class's extensions. Start tokens group node ids, so unBindStartToken
 * can exit all of them together.
 */
package com.alipay.mobile.nebulax.integration.mpaas.ipc;

import android.os.Parcelable;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebulax.app.NebulaContext;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;
import com.alipay.mobile.nebulax.engine.api.bridge.model.InnerBridgeResponse;
import com.alipay.mobile.nebulax.engine.common.bridge.extension.BindBridgeExtensionInvoker;
import com.alipay.mobile.nebulax.integration.base.api.INebulaApp;
import com.alipay.mobile.nebulax.integration.base.api.INebulaPage;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionManager;
import com.alipay.mobile.nebulax.kernel.extension.bridge.ActionMeta;
import com.alipay.mobile.nebulax.kernel.invoke.AwareExtensionInvoker;
import com.alipay.mobile.nebulax.kernel.invoke.ExtensionInvoker;
import com.alipay.mobile.nebulax.kernel.invoke.ScheduleExtensionInvoker;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.remote.RemoteCallArgs;
import com.alipay.mobile.nebulax.kernel.remote.RemoteCallResult;
import com.alipay.mobile.nebulax.kernel.remote.RemoteCaller;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * service remote call server
 *
 */
public class RemoteCallServer implements RemoteCaller {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled by bindStartToken and consumed by unBindStartToken, which exits every node in the
     * removed set.
     */
    private final Map<Long, Set<Long>> startTokens;
    /**
     * Node id to the proxy node built on its first remote call; onNodeExit removes the entry and
     * finalizes the node.
     */
    private final Map<Long, Node> nodes;
    /**
     * Maps a node id to the handler of its node proxy. getRemoteReplyProxy replaces the entry, so
     * the bridge-action path puts the node's handler back after making its response proxy.
     */
    private final Map<Long, RemoteReplyHandler> replyHandlers;
    private final ExtensionManager extensionManager;
    private static volatile RemoteCallServer instance;

    static {
        RemoteCallServer.instance = null;
    }

    private RemoteCallServer() {
        this.startTokens = new ConcurrentHashMap<Long, Set<Long>>();
        this.nodes = new ConcurrentHashMap<Long, Node>();
        this.replyHandlers = new ConcurrentHashMap<Long, RemoteReplyHandler>();
        // The extension manager is read once, when the singleton is created, so NebulaContext must
        // be available by the first g() call.
        this.extensionManager = ((NebulaContext) NXProxy.get(NebulaContext.class)).getExtensionManager();
    }

    /**
     * Each call makes a new handler and stores it under nodeId, replacing any earlier one; the
     * returned proxy implements only clazz and forwards every call to that handler.
     */
    private <T> T getRemoteReplyProxy(final Class<T> clazz, final int pid, final long nodeId, final Object localTarget, final boolean requireANodeId) {
        final PatchProxyResult pc = PatchProxy.proxy(new Object[]{clazz, new Integer(pid), new Long(nodeId), localTarget, new Byte((byte) (requireANodeId ? 1 : 0))}, this, RemoteCallServer.changeQuickRedirect, false, "getRemoteReplyProxy(java.lang.Class,int,long,java.lang.Object,boolean)", new Class[]{Class.class, Integer.TYPE, Long.TYPE, Object.class, Boolean.TYPE}, (Class<?>) Object.class);
        if (pc.isSupported) return (T) pc.result;
        final RemoteReplyHandler handler = new RemoteReplyHandler(pid, clazz.getName(), nodeId, localTarget, requireANodeId);
        this.replyHandlers.put(nodeId, handler);
        return (T) Proxy.newProxyInstance(this.getClass().getClassLoader(), new Class[]{clazz}, handler);
    }

    public static RemoteCallServer g() {
        final PatchProxyResult pc = PatchProxy.proxy(new Object[0], null, RemoteCallServer.changeQuickRedirect, true, "g()", new Class[0], RemoteCallServer.class);
        if (pc.isSupported) return (RemoteCallServer) pc.result;
        // Double-checked creation; because the field is volatile, a thread that sees it non-null
        // also sees a fully built instance.
        if (RemoteCallServer.instance == null) {
            synchronized (RemoteCallServer.class) {
                if (RemoteCallServer.instance == null) {
                    RemoteCallServer.instance = new RemoteCallServer();
                }
            }
        }
        return RemoteCallServer.instance;
    }

    public void bindStartToken(final long startToken, final long nodeId) {
        if (!PatchProxy.proxy(new Object[]{new Long(startToken), new Long(nodeId)}, this, RemoteCallServer.changeQuickRedirect, false, "bindStartToken(long,long)", new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            // Example: bindStartToken(5, 11) then bindStartToken(5, 12) leaves token 5 mapped to
            // {11, 12}; a repeated node id is stored once.
            Set<Long> ids = this.startTokens.get(startToken);
            if (ids == null) {
                ids = new HashSet<Long>();
                this.startTokens.put(startToken, ids);
            }
            ids.add(nodeId);
        }
    }

    public void onNodeExit(final long nodeId) {
        if (!PatchProxy.proxy(new Object[]{new Long(nodeId)}, this, RemoteCallServer.changeQuickRedirect, false, "onNodeExit(long)", new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            NXLogger.d("NebulaXInt:RemoteCallServer", "onNodeExit " + nodeId);
            // Finalization runs only for a node built by remoteCall, but the handler entry is
            // removed either way.
            final Node node = this.nodes.remove(nodeId);
            if (node != null) {
                node.onFinalized();
            }
            this.replyHandlers.remove(nodeId);
        }
    }

    @Override
    public RemoteCallResult remoteCall(final RemoteCallArgs args) {
        final PatchProxyResult pc = PatchProxy.proxy(new Object[]{args}, this, RemoteCallServer.changeQuickRedirect, false, "remoteCall(com.alipay.mobile.nebulax.kernel.remote.RemoteCallArgs)", new Class[]{RemoteCallArgs.class}, RemoteCallResult.class);
        if (pc.isSupported) return (RemoteCallResult) pc.result;
        try {
            final int pid = args.getPid();
            final long nodeId = args.getNodeId();
            final String actionName = args.getAction();
            final Node nodeFromArgs = args.getNode();
            Node node = this.nodes.get(nodeId);
            if (node == null) {
                NXLogger.d("NebulaXInt:RemoteCallServer", "generateNodeId " + nodeId);
                // For a page, the app proxy is made first and set as the page's parent; its
                // handler is stored under the app's id, not the page's.
                if (nodeFromArgs instanceof INebulaPage) {
                    final INebulaPage page = (INebulaPage) nodeFromArgs;
                    final INebulaApp app = page.getApp();
                    final long appId = app.getNodeId();
                    page.setParentNode(this.getRemoteReplyProxy(INebulaApp.class, pid, appId, app, true));
                    node = this.getRemoteReplyProxy(INebulaPage.class, pid, nodeId, nodeFromArgs, true);
                } else {
                    // A node that is neither a page nor an app, including a null one, ends in an
                    // exception that the outer catch returns as the result.
                    if (!(nodeFromArgs instanceof INebulaApp)) {
                        throw new IllegalStateException("Illegal class " + nodeFromArgs.getClass());
                    }
                    node = this.getRemoteReplyProxy(INebulaApp.class, pid, nodeId, nodeFromArgs, true);
                }
                // onInitialized runs before the node is stored, so if it throws, no entry is left
                // and the next call for this id builds the proxy again.
                node.onInitialized();
                this.nodes.put(nodeId, node);
            } else {
                // The proxy from the first call is reused, and only its handler's localTarget is
                // replaced by the node just received.
                this.replyHandlers.get(nodeId).localTarget = nodeFromArgs;
            }
            ExtensionInvoker invoker;
            Method actionMethod;
            if (!TextUtils.isEmpty((CharSequence) actionName)) {
                BridgeContext bridgeContext = null;
                final Parcelable data = args.getData();
                if (data instanceof BridgeContext) {
                    bridgeContext = (BridgeContext) data;
                }
                // Example: for node 11, the response proxy's handler replaces node 11's handler in
                // the map and is then overwritten by it, so only the response proxy object keeps
                // the response handler.
                final RemoteReplyHandler nodeHandler = this.replyHandlers.get(nodeId);
                final InnerBridgeResponse responseCallback = this.getRemoteReplyProxy(InnerBridgeResponse.class, pid, nodeId, null, false);
                if (nodeHandler != null) {
                    this.replyHandlers.put(nodeId, nodeHandler);
                }
                final ActionMeta actionMeta = this.extensionManager.findActionMeta(actionName);
                // The response helper wraps the proxied callback, so bridge responses pass through
                // a RemoteReplyHandler built with this caller's pid.
                invoker = new ScheduleExtensionInvoker(new BindBridgeExtensionInvoker(node, bridgeContext, new BridgeResponseHelper(responseCallback)));
                actionMethod = actionMeta.actionMethod;
                invoker.attacheTargetExtensions(this.extensionManager.getBridgeExtensionByAction(actionName));
            } else {
                // Without an action, the method is found by class name, method name and argument
                // types, and run on the extensions registered under that class name for this node.
                invoker = new ScheduleExtensionInvoker(new AwareExtensionInvoker(node, null));
                actionMethod = IpcUtils.findMethod(Class.forName(args.getClassName()), args.getMethodName(), args.getArgTypes());
                invoker.attacheTargetExtensions(this.extensionManager.getExtensionByName(node, args.getClassName()));
            }
            // A null method returns null, while any thrown error is wrapped in a RemoteCallResult,
            // so callers get a failure result only for exceptions.
            if (actionMethod == null) {
                NXLogger.e("NebulaXInt:RemoteCallServer", "action method not found");
                return null;
            }
            final Object ret = invoker.invoke(null, actionMethod, args.getArgs());
            return new RemoteCallResult(ret);
        } catch (Throwable t) {
            NXLogger.e("NebulaXInt:RemoteCallServer", "", t);
            return new RemoteCallResult(t);
        }
    }

    public void unBindStartToken(final long startToken) {
        if (!PatchProxy.proxy(new Object[]{new Long(startToken)}, this, RemoteCallServer.changeQuickRedirect, false, "unBindStartToken(long)", new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            // The token's set is removed first, then each node in it goes through onNodeExit; an
            // unknown token does nothing.
            final Set<Long> nodeSet = this.startTokens.remove(startToken);
            if (nodeSet != null) {
                for (final Long nodeId : nodeSet) {
                    this.onNodeExit(nodeId);
                }
            }
        }
    }
}
