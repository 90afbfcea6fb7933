/*
 * Exposes an openRpc bridge call that lets a page invoke a backend operation only if its
 * operationType appears in the h5_openRpcWhiteList config. onPrepare adds the action to the
 * filter, and handleEvent sends that action to openRpc and passes any other action to the
 * superclass. openRpc checks the name and parses the whitelist as a JSON array on every call. On a
 * match it hands the event and bridge context to an H5RpcRequest run on the RPC executor, and any
 * other operation gets an error result at once.
 */
package com.alipay.mobile.nebulabiz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.rpc.H5RpcRequest;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

/**
 * 为了调用后台接口，提供openRpc，只针对于在h5_openRpcWhiteList中配置的白名单内的接口才可以通过openRpc调用.
 */
public class H5OpenRpcPlugin extends H5SimplePlugin {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String H5_OPEN_RPC_WHITE_LIST = "h5_openRpcWhiteList";

    private static final String OPEN_RPC = "openRpc";

    private void openRpc(final H5Event event, final H5BridgeContext bridgeContext) {
        if (PatchProxy.proxy(new Object[]{event, bridgeContext}, this, changeQuickRedirect, false, "openRpc(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject params = event.getParam();
        String rpcMethod = H5Utils.getString(params, "operationType");
        // An absent or empty operationType is rejected with INVALID_PARAM before the config is
        // even read.
        if (TextUtils.isEmpty(rpcMethod)) {
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
        } else {
            String testRpcConfig = NebulaBiz.getConfig(H5_OPEN_RPC_WHITE_LIST);
            // Access is denied by default: an empty config, a string that does not parse to an
            // array, or an empty array all leave this false.
            boolean isValidRpc = false;
            if (!TextUtils.isEmpty(testRpcConfig)) {
                JSONArray jsonConfig = H5Utils.parseArray(testRpcConfig);
                if (jsonConfig != null && !jsonConfig.isEmpty()) {
                    int len = jsonConfig.size();
                    for (int i = 0; i < len; i++) {
                        // The match is an exact string comparison; for example, operationType
                        // "a.b" matches only an entry "a.b", not "A.B" or "a.b.c".
                        if (TextUtils.equals(rpcMethod, jsonConfig.getString(i))) {
                            isValidRpc = true;
                            break;
                        }
                    }
                }
            }
            if (isValidRpc) {
                // The request runs off the calling thread on the executor named RPC, and nothing
                // is sent to the page here, so the reply is left to H5RpcRequest.
                H5Utils.getExecutor("RPC").execute(new H5RpcRequest(event, bridgeContext, null, true));
            } else {
                final String errorMsg = NebulaBiz.getResources().getString(R.string.h5_no_right_invoke);
                final JSONObject result = new JSONObject();
                // Denial is reported as a normal bridge result carrying error 4 and the localized
                // h5_no_right_invoke message, not through sendError.
                result.put("error", Integer.valueOf(4));
                result.put("errorMessage", errorMsg);
                bridgeContext.sendBridgeResult(result);
            }
        }
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event, bridgeContext}, this, changeQuickRedirect, false, "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // action type
        final String action = event.getAction();
        if (OPEN_RPC.equals(action)) {
            openRpc(event, bridgeContext);
            return true;
        }
        // Any other action falls back to the superclass handling, which decides whether it is
        // consumed.
        return super.handleEvent(event, bridgeContext);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPrepare(filter);
        filter.addAction(OPEN_RPC);
    }


}
