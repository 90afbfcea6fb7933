/*
 * Executes remote calls in a client process against reply objects stored per node id. Messages are
 * handled on a dedicated HandlerThread, which prepare must start before the constructor runs.
 * handleMessage unpacks the RemoteCallArgs parcel and passes it to remoteCall. remoteCall resolves
 * the node, the reply class, the method and the reply object in turn, invokes the method
 * reflectively and wraps its return value, yielding null if any step fails. A node whose weak
 * reference has been cleared loses its entries in both maps on the next call for it.
 */
package com.alipay.mobile.nebulax.integration.mpaas.ipc;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.liteprocess.LiteProcessClientManager;
import com.alipay.mobile.liteprocess.ipc.IpcMsgClient;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.remote.RemoteCallArgs;
import com.alipay.mobile.nebulax.kernel.remote.RemoteCallResult;
import com.alipay.mobile.nebulax.kernel.remote.RemoteCaller;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RemoteCallClient extends Handler implements RemoteCaller {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One thread serves every instance; prepare starts it, not this declaration.
     */
    private static final HandlerThread handlerThread = new HandlerThread("RemoteCallClient");
    // nodeId -> target node
    Map<Long, WeakReference<Node>> nodeRefs = new ConcurrentHashMap<Long, WeakReference<Node>>();

    // nodeId -> (class name -> reply object)
    Map<Long, Map<String, Object>> replyStubs = new ConcurrentHashMap<Long, Map<String, Object>>();

    RemoteCallClient() {
        // HandlerThread.getLooper returns null until the thread is started, so prepare must have
        // been called first.
        super(handlerThread.getLooper());

        LiteProcessClientManager.setClientRemoteCallHandler(this);

        IpcMsgClient.registerRspBizHandler("BIZ_REMOTE_CALL", this);
    }

    public static void prepare() {
        if (!PatchProxy.proxy(new Object[0], null, RemoteCallClient.changeQuickRedirect, true, "prepare()", new Class[0], Void.TYPE).isSupported) {
            // Locking on the thread and checking for a looper means repeated calls start the
            // thread at most once.
            synchronized (RemoteCallClient.handlerThread) {
                if (RemoteCallClient.handlerThread.getLooper() == null) {
                    RemoteCallClient.handlerThread.start();
                }
            }
        }
    }

    @Override
    public void handleMessage(final Message msg) {
        if (!PatchProxy.proxy(new Object[]{msg}, this, RemoteCallClient.changeQuickRedirect, false, "handleMessage(android.os.Message)", new Class[]{Message.class}, Void.TYPE).isSupported) {
            try {
                final Bundle bundle = msg.getData();
                // The loader must be set before getParcelable so the RemoteCallArgs class can be
                // found while unmarshalling.
                bundle.setClassLoader(this.getClass().getClassLoader());
                final RemoteCallArgs args = (RemoteCallArgs) bundle.getParcelable("RemoteCallArgs");
                NXLogger.d("NebulaXInt:RemoteCallClient", "handleRemoteCallArgs: " + args);
                // The returned result is discarded; any exception, including one caused by a
                // missing args entry, is caught and logged below.
                remoteCall(args);
            } catch (Throwable t) {
                NXLogger.e("NebulaXInt:RemoteCallClient", "handleMessage", t);
            }
        }
    }

    @Override
    public RemoteCallResult remoteCall(final RemoteCallArgs args) {
        final PatchProxyResult pc = PatchProxy.proxy(new Object[]{args}, this, RemoteCallClient.changeQuickRedirect, false, "remoteCall(com.alipay.mobile.nebulax.kernel.remote.RemoteCallArgs)", new Class[]{RemoteCallArgs.class}, RemoteCallResult.class);
        if (pc.isSupported) return (RemoteCallResult) pc.result;
        final long nodeId = args.getNodeId();
        // A null return means the call never ran or threw; a method that returns nothing still
        // yields a RemoteCallResult.
        if (this.nodeRefs.get(nodeId) == null) {
            NXLogger.d("NebulaXInt:RemoteCallClient", "node not found for :" + nodeId);
            return null;
        }
        final Node targetNode = this.nodeRefs.get(nodeId).get();
        // The Node has been collected, so its entries in both maps are dropped and later calls for
        // this id stop at the first check.
        if (targetNode == null) {
            this.nodeRefs.remove(nodeId);
            this.replyStubs.remove(nodeId);
            NXLogger.d("NebulaXInt:RemoteCallClient", "node destroyed :" + nodeId);
            return null;
        }
        final Map<String, Object> replyInstances = this.replyStubs.get(nodeId);
        if (replyInstances == null) {
            NXLogger.e("NebulaXInt:RemoteCallClient", "reply stub not found");
            return null;
        }
        Class<?> replyType = null;
        try {
            replyType = Class.forName(args.getClassName());
        } catch (Throwable t) {
            NXLogger.e("NebulaXInt:RemoteCallClient", "reply type not found", t);
        }
        if (replyType == null) {
            return null;
        }
        final Method method = IpcUtils.findMethod(replyType, args.getMethodName(), args.getArgTypes());
        if (method == null) {
            NXLogger.e("NebulaXInt:RemoteCallClient", "action method not found" + args.getClassName() + ":" + args.getMethodName());
            return null;
        }
        final Object replyObj = replyInstances.get(replyType.getName());
        if (replyObj == null) {
            NXLogger.e("NebulaXInt:RemoteCallClient", "reply obj not found:" + replyType.getName());
            return null;
        }
        try {
            // Exceptions thrown by the target arrive wrapped in InvocationTargetException and,
            // like every failure here, become null.
            final Object ret = method.invoke(replyObj, args.getArgs());
            return new RemoteCallResult(ret);
        } catch (Throwable t) {
            NXLogger.e("NebulaXInt:RemoteCallClient", "target invoke fail", t);
            return null;
        }
    }
}
