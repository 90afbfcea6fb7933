package com.alipay.android.app.birdnest.util;

import android.os.Handler;
import android.os.Looper;

import com.alipay.birdnest.util.FBLogger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.SimpleRpcService;

import java.util.HashMap;

/** Calls a gateway operation with JSON data off the main thread and answers on the main thread. */
public class RpcHelper {
    static final String TAG = "RpcHelper";

    public interface RpcCallback {
        /** success false when the call failed; the response is the operation's JSON answer. */
        void onRpcResponse(boolean success, String rpcOperationType, String rpcResponseData);
    }

    public static void callRpc(final String operationType, final String requestData, final RpcCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadPoolHelper.getExecutor("RPC").execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                String response = null;
                try {
                    RpcService rpc = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(RpcService.class.getName());
                    response = rpc.getRpcProxy(SimpleRpcService.class).executeRPC(operationType, requestData,
                            new HashMap<String, String>());
                    success = true;
                } catch (Throwable t) {
                    FBLogger.e(TAG, t);
                }
                final boolean ok = success;
                final String data = response;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onRpcResponse(ok, operationType, data);
                        }
                    }
                });
            }
        });
    }
}
