/*
 * Asks the server for the status of a paid barcode order and turns the reply into a small JSON
 * string whose "result" field holds one of four values. The public overload builds the request and
 * then calls the private overload. That overload makes the RPC call through a proxy and waits for
 * the reply. The public overload then maps the reply's success flag, action and attachedAction
 * onto the result, adding the paid amount when the payment succeeded.
 */
package com.alipay.android.phone.barcode.rpc;

import android.text.TextUtils;

import com.alipay.livetradeprod.core.model.rpc.pb.ExtSdkOrderQueryReq;
import com.alipay.livetradeprod.core.model.rpc.pb.ExtSdkOrderQueryRes;
import com.alipay.livetradeprod.core.service.gw.OnsitePayExtSdkRpcFacade;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class BarcodeExtRpc {
    /**
     * Builds a new service and proxy on every call. A timeout of zero or less skips setTimeout, so
     * the invoke context keeps whatever timeout it already had.
     */
    private static ExtSdkOrderQueryRes reqPayResult(ExtSdkOrderQueryReq request, long timeoutInMs) {
        RpcServiceImpl lRpcService = new RpcServiceImpl();
        OnsitePayExtSdkRpcFacade lExtSdkRpcFacade = lRpcService.getRpcProxy(OnsitePayExtSdkRpcFacade.class);

        if (timeoutInMs > 0) {
            lRpcService.getRpcInvokeContext(lExtSdkRpcFacade).setTimeout(timeoutInMs);
        }

        return lExtSdkRpcFacade.queryOrderStatusPB(request);
    }

    /**
     * Returns null only when building the JSON throws, so callers must handle null as well as the
     * four result values.
     */
    public static String reqPayResult(String userId, String barcode, long timeoutInMs) {
        ExtSdkOrderQueryReq req = new ExtSdkOrderQueryReq();
        req.shakeId = barcode;
        req.shakeType = "bar_code";
        req.userId = userId;
        req.reqSource = "samsungPay";

        ExtSdkOrderQueryRes res = reqPayResult(req, timeoutInMs);

        String out = null;

        try {
            JSONObject resultJson = new JSONObject();
            // A null reply and a reply with success false both map to transaction_no_result, so
            // callers cannot tell them apart.
            if (res != null) {
                LogCatLog.v("BarcodeSDK", "reqPayResult.reqShakeId = " + req.shakeId);
                LogCatLog.v("BarcodeSDK", "reqPayResult.resShakeId = " + res.shakeId);
                LogCatLog.v("BarcodeSDK", "reqPayResult.success = " + res.success);
                LogCatLog.v("BarcodeSDK", "reqPayResult.action = " + res.action);
                LogCatLog.v("BarcodeSDK", "reqPayResult.attachAction = " + res.attachedAction);
                LogCatLog.v("BarcodeSDK", "reqPayResult.realAmount = " + res.realAmount);

                // A pay_success action is checked first. For example, success true with action
                // "pay_success" and realAmount "12.50" gives
                // {"result":"success","final_payment_amount":"12.50"}. An empty realAmount leaves
                // the amount key out.
                if (res.success) {
                    if (TextUtils.equals(res.action, "pay_success")) {
                        resultJson.put("result", "success");
                        if (!TextUtils.isEmpty(res.realAmount)) {
                            resultJson.put("final_payment_amount", res.realAmount);
                        }
                    } else if (!TextUtils.equals(res.attachedAction, "DELSEED") && !TextUtils.equals(res.attachedAction, "DELSEEDANDINDEX")) {
                        resultJson.put("result", "transaction_failed");
                    } else {
                        resultJson.put("result", "otpseed_invalid");
                    }
                } else {
                    resultJson.put("result", "transaction_no_result");
                }
            } else {
                resultJson.put("result", "transaction_no_result");
            }

            out = resultJson.toString();
        } catch (JSONException e) {
            out = null;
        }

        return out;
    }

}
