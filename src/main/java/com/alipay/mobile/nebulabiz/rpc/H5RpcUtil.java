package com.alipay.mobile.nebulabiz.rpc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.SimpleRpcService;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * The RPC calls of pages: an operation type known only at run time goes out through the gateway's
 * SimpleRpcService with the page's request data (JSON text) and headers; the answer comes back as
 * text. A failed call throws the gateway's RpcException.
 */
public class H5RpcUtil {

    private static final String TAG = "H5RpcUtil";

    /**
     * Sends one RPC on the calling thread. An empty gateway keeps the default one; an empty request
     * is sent as "[{}]"; a timeout of 0 keeps the default.
     */
    public static String rpcCall(String operationType, String requestData, String gateway, boolean compress,
                                 JSONObject joHeaders, String appKey, boolean retryable, H5Page h5Page,
                                 int timeout) throws ExecutionException, InterruptedException {
        RpcService rpcService = NebulaBiz.findServiceByInterface(RpcService.class.getName());
        SimpleRpcService simpleRpcService = rpcService.getRpcProxy(SimpleRpcService.class);
        RpcInvokeContext invokeContext = rpcService.getRpcInvokeContext(simpleRpcService);
        if (!TextUtils.isEmpty(gateway)) {
            invokeContext.setGwUrl(gateway);
        }
        invokeContext.setCompress(compress);
        invokeContext.setAllowRetry(retryable);
        if (!TextUtils.isEmpty(appKey)) {
            invokeContext.setAppKey(appKey);
        }
        if (timeout > 0) {
            invokeContext.setTimeout(timeout);
        }
        Map<String, String> headers = new HashMap<>();
        if (joHeaders != null) {
            for (String key : joHeaders.keySet()) {
                headers.put(key, joHeaders.getString(key));
            }
        }
        String data = TextUtils.isEmpty(requestData) ? "[{}]" : requestData;
        H5Log.d(TAG, "rpcCall " + operationType);
        return simpleRpcService.executeRPC(operationType, data, headers);
    }
}
