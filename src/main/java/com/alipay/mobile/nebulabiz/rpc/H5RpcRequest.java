package com.alipay.mobile.nebulabiz.rpc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.provider.H5PreRpcProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * One RPC of a page ("rpc", and "openRpc" for white-listed operation types), run on an executor:
 * the event's operationType, requestData, headers, gateway, compress, retryable and appKey go to
 * H5RpcUtil; the answer (a JSON object, or the text under "resData") or the failure (error code
 * and message; the gateway's limit code 1002 as 100201) goes back to the page.
 */
public class H5RpcRequest implements Runnable {

    private static final String TAG = "H5RpcRequest";

    private final H5Event event;
    private final H5BridgeContext bridgeContext;
    private final boolean openRpc;

    /** The page's pre-RPC answers reach it through its pre-RPC provider, not through this request. */
    public H5RpcRequest(H5Event event, H5BridgeContext bridgeContext, H5PreRpcProvider preRpcProvider, boolean openRpc) {
        this.event = event;
        this.bridgeContext = bridgeContext;
        this.openRpc = openRpc;
    }

    @Override
    public void run() {
        JSONObject params = event.getParam();
        String operationType = H5Utils.getString(params, "operationType");
        if (TextUtils.isEmpty(operationType)) {
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            return;
        }
        Object data = params.get("requestData");
        String requestData = data == null ? null : (data instanceof String ? (String) data : JSONObject.toJSONString(data));
        JSONObject result;
        try {
            String response = H5RpcUtil.rpcCall(operationType, requestData, H5Utils.getString(params, "gateway"),
                    H5Utils.getBoolean(params, "compress", true), H5Utils.getJSONObject(params, "headers", null),
                    H5Utils.getString(params, "appKey"), H5Utils.getBoolean(params, "retryable", false),
                    event.getH5page(), 0);
            result = H5Utils.parseObject(response);
            if (result == null) {
                result = new JSONObject();
                result.put("resData", response);
            }
        } catch (RpcException e) {
            H5Log.e(TAG, (openRpc ? "openRpc " : "rpc ") + operationType + " failed", e);
            result = new JSONObject();
            result.put("error", e.getCode() == 1002 ? 100201 : e.getCode());
            result.put("errorMessage", e.getMsg());
        } catch (InterruptedException e) {
            result = new JSONObject();
            result.put("error", 11);
            result.put("errorMessage", e.toString());
        } catch (Throwable e) {
            H5Log.e(TAG, "rpc " + operationType + " failed", e);
            result = new JSONObject();
            result.put("error", 10);
            result.put("errorMessage", e.toString());
        }
        bridgeContext.sendBridgeResult(result);
    }
}
