/*
 * Base for handlers that prefetch one RPC before a page needs it and pass the response to the
 * H5NewPreRpcProvider under the request id. A subclass either builds the request JSON in
 * handleRPCParams and calls startPreRPCRequestSync, or gathers its data itself in
 * startPreRPCRequestAsync and then calls doPreRpcRequest. doPreRpcRequest stores the params in
 * mRequestParams, checks operationType and requestData, queues a PreRpcRequest on the RPC executor
 * and logs the send. The queued task performs the call, turns its result or failure into a JSON
 * object, and hands it to the provider together with mRequestParams.
 */
package com.alipay.mobile.nebulabiz.prerpc;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.provider.H5NewPreRpcProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.rpc.H5RpcUtil;

import java.util.concurrent.ExecutionException;

public abstract class H5PreRPCBaseHandler {

    /**
     * Launch options, given to handleRPCParams; doPreRpcRequest reads appId, appVersion, publicId
     * and url from them for the send log.
     */
    public Bundle mParams;
    public String mRequestId;

    public H5PreRPCBaseHandler(String requestId, Bundle params) {
        mRequestId = requestId;
        mParams = params;
    }

    /**
     * 子类负责处理预取数据的接口参数
     */
    public abstract JSONObject handleRPCParams(Bundle params);

    /**
     * The red-envelope subclass reaches doPreRpcRequest from its location callback instead of from
     * handleRPCParams.
     */
    public abstract void startPreRPCRequestAsync();

    /**
     * Params are built with handleRPCParams on the calling thread, but the RPC itself runs later
     * on the RPC executor, so this returns before any response.
     */
    public final void startPreRPCRequestSync() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "startPreRPCRequestSync()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        doPreRpcRequest(handleRPCParams(mParams));
    }

    /**
     * Holds the last params given to doPreRpcRequest; PreRpcRequest reads this field when its
     * response arrives, so a later doPreRpcRequest on the same handler changes what an earlier
     * pending request reports.
     */
    public JSONObject mRequestParams;

    public final void doPreRpcRequest(JSONObject reqParams) {
        if (PatchProxy.proxy(new Object[]{reqParams}, this, changeQuickRedirect, false, "doPreRpcRequest(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        mRequestParams = reqParams;
        String operationType = H5Utils.getString(mRequestParams, "operationType");
        // A missing operationType or requestData only logs and returns: no request is queued and
        // the provider is never called.
        if (TextUtils.isEmpty(operationType)) {
            H5Log.d(TAG, "operationType is null return");
        } else {
            String requestData = H5Utils.getString(mRequestParams, "requestData", null);
            if (TextUtils.isEmpty(requestData)) {
                H5Log.d(TAG, "requestData is null return");
            } else {
                PreRpcRequest request = new PreRpcRequest(operationType, requestData, mRequestId);
                // The request is queued before the log line, so the RPC may already be running
                // when H5_PRERPC_SEND is written.
                H5Utils.getExecutor("RPC").execute(request);
                Bundle params = mParams;
                // preRPC send
                H5LogUtil.logNebulaTech(H5LogData.seedId("H5_PRERPC_SEND").param1().add(mRequestId, null).param2().add("appId", H5Utils.getString(params, "appId")).add("version", H5Utils.getString(params,"appVersion")).add("publicId", H5Utils.getString(params,"publicId")).add("url", H5Utils.getString(params,"url")));
            }
        }
    }

    /**
     * One queued RPC. Its own fields are copied at construction, while mRequestParams is read from
     * the outer handler.
     */
    private class PreRpcRequest implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String mOperationType;
        private String mRequestData;
        private String mRequestId;

        public PreRpcRequest(String operationType, String rpcData, String requestId) {
            mOperationType = operationType;
            mRequestData = rpcData;
            mRequestId = requestId;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                return;
            }
            JSONObject joResponse = new JSONObject();
            try {
                String resData = H5RpcUtil.rpcCall(mOperationType, mRequestData, "", true, null, null, false, null, 0);
                joResponse = H5Utils.parseObject(resData);
                // When the reply does not parse into an object, the raw text is kept under
                // resData. If that text is wrapped in double quotes, the quotes are cut and every
                // backslash is removed; for example, the reply "a\b", quotes included, is stored
                // as ab.
                if (joResponse == null) {
                    joResponse = new JSONObject();
                    if (!TextUtils.isEmpty(resData) && resData.startsWith("\"") && resData.endsWith("\"")) {
                        resData = resData.substring(1, resData.length() - 1);
                        resData = resData.replaceAll("\\\\", "");
                    }
                    joResponse.put("resData", resData);
                }
                H5Log.d(TAG, "joResponse is " + joResponse.toJSONString());
            } catch (ExecutionException e) {
                H5Log.e(TAG, "exception detail", e);
                joResponse.put("error", 10);
                joResponse.put("errorMessage", e.getMessage());
            } catch (InterruptedException e) {
                H5Log.e(TAG, "exception detail", e);
                joResponse.put("error", 11);
                joResponse.put("errorMessage", e.getMessage());
            } catch (Exception e) {
                H5Log.e(TAG, "exception detail", e);
                // joResponse is rebuilt if it is null; otherwise the error keys are added beside
                // any fields already parsed.
                if (joResponse == null) {
                    joResponse = new JSONObject();
                }
                joResponse.put("error", 10);
                joResponse.put("errorMessage", e.getMessage());
            }
            H5Log.d(TAG, "PreRpcRequest result : " + joResponse);
            // The provider is called on success and on failure alike.
            handleResponse(joResponse);
        }

        private void handleResponse(JSONObject response) {
            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "handleResponse(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                return;
            }
            H5NewPreRpcProvider h5PreRpcProvider = (H5NewPreRpcProvider) H5Utils.getProvider(H5NewPreRpcProvider.class
                    .getName());
            // Without a registered provider, the response is dropped.
            if (h5PreRpcProvider != null) {
                h5PreRpcProvider.handleResponse(mRequestId, mRequestParams, response);
            }
        }
    }

    private static final String TAG = "H5PreRPCBaseHandler";
    public static ChangeQuickRedirect changeQuickRedirect;
}
