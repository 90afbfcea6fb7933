package com.alipay.pushsdk.util;

import android.content.Context;

import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.framework.service.common.RpcService;

/**
 * The push SDK's RPC: its facades (click report, device binding ...) are called through the
 * framework's RPC service, in the background.
 */
public class PushRpcFactory {

    private static PushRpcFactory instance;

    private final Context context;

    private PushRpcFactory(Context context) {
        this.context = context;
    }

    /** One factory a process; the first caller's application context is kept. */
    public static synchronized PushRpcFactory getInstance(Context context) {
        if (instance == null) {
            instance = new PushRpcFactory(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    /** The framework's RPC service; null while the framework is not up. */
    public static RpcService getRpcService(Context context) {
        return RpcUtil.getRpcService();
    }

    /** A background proxy of the facade; null while there is no RPC service. */
    public <T> T getBgRpcProxy(Class<T> facade) {
        RpcService rpcService = getRpcService(context);
        return rpcService == null ? null : rpcService.getBgRpcProxy(facade);
    }
}
