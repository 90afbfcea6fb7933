/*
 * Forwards calls made on a dynamic proxy either to a local object or to the lite process with the
 * given pid. Methods annotated with @Local run directly on localTarget when one is set. Every
 * other call is packed into a RemoteCallArgs. It is then sent either through the process's client
 * service, whose returned value becomes the result, or as a one-way reply message, in which case
 * the caller gets the return type's default. The process is looked up once, in the constructor, so
 * a missing process only shows up as an exception on the first non-local call.
 */
package com.alipay.mobile.nebulax.integration.mpaas.ipc;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;

import com.alipay.mobile.liteprocess.LiteProcess;
import com.alipay.mobile.liteprocess.LiteProcessServerManager;
import com.alipay.mobile.liteprocess.ipc.IClientService;
import com.alipay.mobile.liteprocess.ipc.IpcMsgServer;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.common.utils.ReflectUtils;
import com.alipay.mobile.nebulax.kernel.annotation.Local;
import com.alipay.mobile.nebulax.kernel.remote.RemoteCallArgs;
import com.alipay.mobile.nebulax.kernel.remote.RemoteCallResult;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class RemoteReplyHandler implements InvocationHandler {

    @Nullable
    Object localTarget;
    private LiteProcess liteProcess;
    private int pid;
    private long callId;
    private String appId;
    private boolean useClientService;

    RemoteReplyHandler(int pid, String appId, long callId, @Nullable Object localTarget, boolean useClientService) {
        this.pid = pid;
        // The lookup happens once and is never retried, so a null here makes every non-local
        // invoke throw IllegalStateException.
        this.liteProcess = LiteProcessServerManager.g().findProcessByPid(pid);
        this.appId = appId;
        this.callId = callId;
        this.localTarget = localTarget;
        this.useClientService = useClientService;
    }

    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        Object result;
        // Both conditions are needed: an @Local method with no localTarget falls through to the
        // remote branch.
        if (method.getAnnotation(Local.class) != null && this.localTarget != null) {
            result = method.invoke(localTarget, args);
        } else {
            if (liteProcess == null) {
                throw new IllegalStateException("LiteProcess is not found for pid: " + pid);
            }

            Class<?> clz = method.getReturnType();
            // This default from ReflectUtils is what the caller receives whenever the remote path
            // yields nothing: the message path, a missing client service, or a null
            // RemoteCallResult.
            result = ReflectUtils.getDefaultValue(clz);

            final RemoteCallArgs remoteCallArgs = new RemoteCallArgs(callId, this.appId, method, args);

            // Only the client-service path is a call that returns a value; the message path is
            // fire-and-forget.
            if (useClientService) {
                IClientService clientService = liteProcess.getClientService();
                if (clientService == null) {
                    NXLogger.w("NebulaXInt:RemoteReplyHandler", "LiteProcess is not ready:" + liteProcess);
                } else {
                    RemoteCallResult remoteCallResult = clientService.remoteClientCall(remoteCallArgs);
                    if (remoteCallResult != null) {
                        result = remoteCallResult.getValue();
                    }
                }
            } else {
                sendReplyMsg(remoteCallArgs);
            }
        }

        return result;
    }

    /**
     * Puts the args in a Bundle under "RemoteCallArgs" and replies with type "BIZ_REMOTE_CALL" to
     * the process's reply Messenger. If that Messenger is not set yet, the call is dropped after a
     * warning.
     */
    private void sendReplyMsg(RemoteCallArgs arg) {
        Messenger replyTo = liteProcess.getReplyTo();
        if (replyTo == null) {
            NXLogger.w("NebulaXInt:RemoteReplyHandler", "LiteProcess is not ready:" + liteProcess);
        } else {
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putParcelable("RemoteCallArgs", arg);
            msg.setData(bundle);
            IpcMsgServer.reply(replyTo, "BIZ_REMOTE_CALL", msg);
        }
    }
}
