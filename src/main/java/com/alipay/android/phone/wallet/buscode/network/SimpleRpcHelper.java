/*
 * Sends a JSON RPC by operation name on the framework's RPC executor and hands the result or an
 * error back on the main thread. The constructor resolves the RPC proxy, the executor and the auth
 * service from the micro application context once. executeRpc wraps the argument in a one-element
 * JSON array, calls the proxy, and parses the reply into the requested type. Every outcome reaches
 * the caller through callback.onSuccess or notifyError, both posted to mainHandler. getUserId
 * reads the logged-in user from the auth service.
 */
package com.alipay.android.phone.wallet.buscode.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.SimpleRpcService;
import com.alipay.mobile.framework.service.ext.security.AuthService;

import java.util.concurrent.Executor;

/**
 * Simple RPC auxiliary class, from JSON to JSON
 * 
 */
public final class SimpleRpcHelper {

    SimpleRpcService rpcService;

    private Executor executor;

    Handler mainHandler;

    private AuthService authService;

    /**
     * All services are looked up here once and reused for every request made through this
     * instance.
     */
    public SimpleRpcHelper() {
        MicroApplicationContext microContext = LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext();

        // Remote service
        rpcService = ((RpcService) microContext.findServiceByInterface(RpcService.class.getName()))
            .getRpcProxy(SimpleRpcService.class);

        // Asynchronous thread
        executor = ((TaskScheduleService) microContext
            .findServiceByInterface(TaskScheduleService.class.getName()))
            .acquireExecutor(TaskScheduleService.ScheduleType.RPC);

        // main handler
        mainHandler = new Handler(Looper.getMainLooper());

        // Authentication service
        authService = (AuthService) microContext.findServiceByInterface(AuthService.class.getName());
    }

    /**
     * Asynchronous RPC request method
     *
     * @param operationType Interface name
     * @param  argument Request parameters
     * @param resultType    Response type
     * @param callback      Callback
     */
    public final <F, R> void executeRpc(final String operationType, final F argument,
                                        final Class<R> resultType, final ResultCallback<R> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                // With no callback the whole request is skipped, so nothing is sent.
                if (callback != null) {
                    try {
                        // request parameters
                        JSONArray params = new JSONArray(1);
                        // The argument becomes the only element of the params array; e.g. an
                        // argument {a:1} is sent as [{a:1}].
                        params.add(argument);

                        // remote call
                        String response = rpcService.executeRPC(operationType,
                            params.toJSONString(), null);

                        // Handle null value questions
                        if (TextUtils.isEmpty(response)) {
                            LoggerFactory.getTraceLogger().error("SimpleRpcHelper",
                                "Response is empty, operationType: " + operationType);
                            // An empty or null response reports code -2, the same code used for a
                            // failed parse below.
                            notifyError(callback, -2, "Empty response");

                        } else {
                            LoggerFactory.getTraceLogger().info(
                                "SimpleRpcHelper",
                                "OperationType: " + operationType + ", response: " + response);

                            // deserialize
                            final R result = JSONObject.parseObject(response, resultType);
                            // A null parse result is reported as an error rather than passed to
                            // onSuccess.
                            if (result == null) {
                                notifyError(callback, -2, "Json deserialization error");
                            } else {
                                // Success is delivered on the main looper, so the callback can
                                // touch views directly.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(result);
                                    }
                                });
                            }
                        }

                    } catch (RpcException rpcException) {
                        int error = rpcException.getCode();
                        LoggerFactory.getTraceLogger().error(
                            "SimpleRpcHelper",
                            "Rpc request error, operationType: " + operationType + ", code: "
                                    + error + ", rawMessage: " + rpcException.getMessage());

                        // Codes below 1000 get a generic network message
                        if (error < 1000) {
                            // Codes below 1000 get a fixed message instead of the exception text;
                            // e.g. code 2 receives the fixed message, while code 1002 passes
                            // getMessage() through.
                            notifyError(callback, error, "\u7f51\u7edc\u7e41\u5fd9\u6216\u672a\u8fde\u63a5");
                        } else {
                            notifyError(callback, error, rpcException.getMessage());
                        }

                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().error(
                            "SimpleRpcHelper",
                            "Rpc request error, operationType: " + operationType, t);
                        // Any other failure, such as a parsing exception, is reported as code 10
                        // with the throwable's message, which may be null.
                        notifyError(callback, 10, t.getMessage());
                    }
                }
            }
        });

    }

    /**
     * Posts onError to the main thread so errors arrive on the same thread as successes; the
     * callback must be non-null, which executeRpc checks before calling this.
     */
    final void notifyError(final ResultCallback<?> callback, final int code, final String msg) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * Interface response callback
     *
     * @param <R>
     */
    public static interface ResultCallback<R> {

        void onSuccess(R result);

        void onError(int errorCode, String msg);
    }

    /**
     * Get the current user's ID
     * 
     * @return the user ID, or null if unavailable
     */
    public final String getUserId() {
        // Returns null when the auth service is absent or there is no user info.
        if (authService != null && authService.getUserInfo() != null) {
            return authService.getUserInfo().getUserId();
        }
        return null;
    }
}
