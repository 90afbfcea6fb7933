/*
 * Bridges the page action buscode_query_data_for_applet to a backend call and returns the reply to
 * the calling page. handleEvent checks that the page is a tiny app with an appId and that the
 * event JSON has bizType and bizParam. It then builds an AppletRequest, fills the envelope with
 * prepareBaseRequestInfo and passes the request to rpc. rpc sends it through SimpleRpcHelper and
 * answers the bridge context from onSuccess or onError.
 */
package com.alipay.android.phone.wallet.buscode.jsapi;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.buscode.dao.request.BCBaseRequest;
import com.alipay.android.phone.wallet.buscode.network.SimpleRpcHelper;
import com.alipay.mobile.common.androidannotations.UserInfoUtil;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

public class TinyAppJsApiPlugin extends H5SimplePlugin {

    /**
     * These are instance strings, not constants. QUERY_DATA_FOR_APPLET is both the action
     * registered in onPrepare and the one handleEvent matches.
     */
    private String RPC_OPERATION_TYPE       = "alipay.offlinepay.virtualcard.rpc.applet.getbizcomp";
    private String QUERY_DATA_FOR_APPLET    = "buscode_query_data_for_applet";
    private String PARAM_KEY_BIZTYPE        = "bizType";
    private String PARAM_KEY_BIZPARAM       = "bizParam";

    /**
     * Registers the one action that handleEvent answers.
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(QUERY_DATA_FOR_APPLET);
    }

    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext context) {
        String action = event.getAction();
        // Any other action falls through to the superclass handler at the end.
        if (QUERY_DATA_FOR_APPLET.equals(action)) {
            H5CoreNode node = event.getTarget();
            // An event whose target is not an H5Page is still reported as handled, but it gets no
            // reply.
            if (node instanceof H5Page) {
                Bundle param = ((H5Page) node).getParams();
                // A missing isTinyApp flag reads as false and is rejected with INVALID_PARAM.
                boolean isTinyApp = param.getBoolean("isTinyApp", false);
                if (!isTinyApp) {
                    context.sendError(event, H5Event.Error.INVALID_PARAM);
                    return true;
                }
                String appId = param.getString("appId");
                String appVersion = param.getString("appVersion");
                // appId is required, while appVersion may be null and is copied as is.
                if (TextUtils.isEmpty(appId)) {
                    context.sendError(event, H5Event.Error.INVALID_PARAM);
                    return true;
                }
                JSONObject jsonParam = event.getParam();
                // Only the presence of the keys is checked, so a key present with a null value is
                // sent as null.
                if (!jsonParam.containsKey(PARAM_KEY_BIZPARAM) || !jsonParam.containsKey(PARAM_KEY_BIZTYPE)) {
                    context.sendError(event, H5Event.Error.INVALID_PARAM);
                    return true;
                } else {
                    String bizType = jsonParam.getString(PARAM_KEY_BIZTYPE);
                    String bizParam = jsonParam.getString(PARAM_KEY_BIZPARAM);
                    AppletRequest request = new AppletRequest();
                    request.appId = appId;
                    request.appletVersion = appVersion;
                    request.bizParam = bizParam;
                    request.bizType = bizType;
                    // The envelope must be filled before rpc, because the request is sent exactly
                    // as built.
                    prepareBaseRequestInfo(request);
                    rpc(request, context);
                    // Returns true at once; the reply arrives later from the rpc callbacks.
                    return true;
                }
            }
            return true;
        }
        return super.handleEvent(event, context);
    }

    /**
     * Fills the envelope with fixed values apart from time, client version and bizId. sceneCode is
     * always TRANSIT, and packageVersion and apdidToken are empty.
     */
    private void prepareBaseRequestInfo(BCBaseRequest request) {
        BCBaseRequest.BaseRPCRequestInfo baseRPCRequestInfo = new BCBaseRequest.BaseRPCRequestInfo();
        baseRPCRequestInfo.time = System.currentTimeMillis();
        baseRPCRequestInfo.isRoot = false;
        baseRPCRequestInfo.systemType = "Android";
        baseRPCRequestInfo.clientVersion = AppInfo.getInstance().getProductVersion();
        baseRPCRequestInfo.packageVersion = "";
        baseRPCRequestInfo.apdidToken = "";
        request.baseRPCRequestInfo = baseRPCRequestInfo;
        request.sceneCode = "TRANSIT";
        // String concatenation of user id and current millis, e.g. user id "abc" at millis 123
        // gives "abc123". A null user id gives "null123".
        request.bizId = UserInfoUtil.getUserId() + System.currentTimeMillis();
    }

    private void rpc(AppletRequest request, final H5BridgeContext context) {
        // A new helper is created per call, so nothing is shared between requests.
        SimpleRpcHelper rpcHelper = new SimpleRpcHelper();
        rpcHelper.executeRpc(RPC_OPERATION_TYPE, request, AppletResponse.class, new SimpleRpcHelper.ResultCallback<AppletResponse>() {
            @Override
            public void onSuccess(AppletResponse result) {
                JSONObject resultJson = new JSONObject();
                // success is sent as the string "true" or "false" rather than a boolean, the same
                // form the error branch uses.
                resultJson.put("success", String.valueOf(result.baseRPCResponseInfo.success));
                resultJson.put("data", result.data);
                context.sendBridgeResult(resultJson);
            }

            @Override
            public void onError(int code, String msg) {
                JSONObject resultJson = new JSONObject();
                // Errors reply with success "false" and the code as a string, without msg. For
                // example, code 7 yields error "7".
                resultJson.put("success", "false");
                resultJson.put("error", String.valueOf(code));
                context.sendBridgeResult(resultJson);
            }
        });
    }
}
