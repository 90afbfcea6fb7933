/*
 * Turns a cashier payment result into a JSON reply for the H5 page that asked for it. Each outcome
 * method copies status, result, memo and callBackUrl into a fastjson object and sends it once
 * through the bridge context given to the constructor. When the result string is JSON with a
 * biz_repdata field, that field is URL-decoded, Base64-decoded and written back as plain text
 * first. onInstallFailed sends nothing, so the page gets no reply in that case.
 */
package com.alipay.mobile.phonecashier;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.h5container.api.H5BridgeContext;

import java.net.URLDecoder;

final class PayResultCallback
        implements PhoneCashierCallback
{
    final H5BridgeContext bridgeContext;
    final H5PayPlugin payPlugin;

    PayResultCallback(H5PayPlugin first, H5BridgeContext context)
    {

        payPlugin = first;
        bridgeContext = context;

    }

    public final void onInstallFailed()
    {


    }

    public final void onPayFailed(PhoneCashierPaymentResult phonecashierpaymentresult)
    {
        PhoneCashierPaymentResult resultInfo = phonecashierpaymentresult;
        int i = resultInfo.getResultCode();
        String s = resultInfo.getResult();
        String s1 = resultInfo.getMemo();
        String s2 = resultInfo.getCallBackUrl();
        JSONObject json = new JSONObject();
        json.put("status", i);

        com.alipay.android.app.json.JSONObject resultJSON = null;
        try {
            // Parsing throws when the result is not JSON or is null, and the catch then forwards
            // the raw string unchanged.
            resultJSON = new com.alipay.android.app.json.JSONObject(s);
            if(resultJSON.has("biz_repdata")) {
                //处理base64
                String biz_repData = resultJSON.optString("biz_repdata");

                // URL decoding runs before Base64 so escapes such as %3D become the = padding
                // Base64 expects. A malformed escape or bad Base64 also throws and falls back to
                // the raw result.
                biz_repData = URLDecoder.decode(biz_repData, "utf8");

                byte[] dd = Base64.decode(biz_repData, Base64.NO_WRAP);
                // The decoded bytes become text with the platform default charset.
                String biz_repDataStr = new String(dd);
                resultJSON.put("biz_repdata", biz_repDataStr);
                // The re-serialized object replaces the raw result, so the other fields in it are
                // kept.
                json.put("result", resultJSON.toString());
            }else{
                json.put("result", s);
            }
        } catch (Exception e) {
            json.put("result", s);
        }

        json.put("memo", s1);
        json.put("callBackUrl", s2);
        bridgeContext.sendBridgeResult(json);

    }

    /**
     * Builds the same four-key reply as onPayFailed, with the same biz_repdata decoding and
     * fallback, for a successful payment.
     */
    public final void onPaySuccess(PhoneCashierPaymentResult phonecashierpaymentresult)
    {
        PhoneCashierPaymentResult resultInfo = phonecashierpaymentresult;
        int i = resultInfo.getResultCode();
        String s = resultInfo.getResult();
        String s1 = resultInfo.getMemo();
        String s2 = resultInfo.getCallBackUrl();
        JSONObject json = new JSONObject();
        json.put("status", i);

        com.alipay.android.app.json.JSONObject resultJSON = null;
        try {
            resultJSON = new com.alipay.android.app.json.JSONObject(s);
            if(resultJSON.has("biz_repdata")){
                //处理base64
                String biz_repData = resultJSON.optString("biz_repdata");

                biz_repData = URLDecoder.decode(biz_repData, "utf8");

                byte[] dd = Base64.decode(biz_repData, Base64.NO_WRAP);
                String biz_repDataStr = new String(dd);
                resultJSON.put("biz_repdata", biz_repDataStr);
                json.put("result", resultJSON.toString());
            }else{
                json.put("result", s);
            }
        } catch (Exception e) {
            json.put("result", s);
        }

        json.put("memo", s1);
        json.put("callBackUrl", s2);
        bridgeContext.sendBridgeResult(json);
    }
}
