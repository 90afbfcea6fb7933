/*
 * Runs one quick-pay request for a wearable-device flow on whatever thread executes it, and
 * reports the outcome only through the callback. It builds a params JSON with the owner's static
 * helpers, using the session stored under sessionKey. It wraps that JSON with fixed API fields and
 * the mspParam header and sends it over the PB_V1 cashier channel through PluginManager. The
 * reply's mspParam is written back through mspParamHeaderOp, and on success its session is saved
 * under the same key, so the next request on that key carries it.
 */
package com.alipay.mobile.phonecashier.service;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.msp.framework.sys.DeviceInfo;
import com.alipay.android.msp.network.model.ReqData;
import com.alipay.android.msp.network.model.RequestConfig;
import com.alipay.android.msp.plugin.manager.PluginManager;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.framework.service.ext.phonecashier.SecDataModel;
import com.alipay.mobile.framework.service.ext.phonecashier.WearDeviceCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.WearDeviceErrorCode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the constructor arguments unchanged so that run can use them later, possibly on another
 * thread.
 */
final class QuickPayRequestTask implements Runnable {
    final PhoneCashierWearDeviceServiceImp owner;
    final WearDeviceCallback callback;
    final Context context;
    final String sessionKey;
    final String bizParam;
    final SecDataModel secDataModel;
    final boolean withDeviceInfo;

    QuickPayRequestTask(PhoneCashierWearDeviceServiceImp owner, WearDeviceCallback callback, String sessionKey, Context context, String bizParam, SecDataModel secDataModel, boolean withDeviceInfo) {
        this.owner = owner;
        this.callback = callback;
        this.sessionKey = sessionKey;
        this.context = context;
        this.bizParam = bizParam;
        this.secDataModel = secDataModel;
        this.withDeviceInfo = withDeviceInfo;
    }

    @Override
    public final void run() {
        Map<String, String> resData;
        // Without a callback there is nowhere to report a result, so the whole request is skipped.
        if (this.callback == null) {
            return;
        }
        // When isToopQuickPay reports true, the request is refused with SYS_ERROR before any
        // session lookup or network work.
        if (PhoneCashierWearDeviceServiceImp.isToopQuickPay()) {
            LogUtil.record(1, "phonecashier", "PhoneCashierWearDeviceServiceImp.requestData", "wwdc::当前顶端是快捷服务，操作被强制取消!");
            this.callback.onProcessFailed(WearDeviceErrorCode.SYS_ERROR, "操作被取消，请稍后再试(we03)", null);
            return;
        }
        JSONObject params = new JSONObject();
        // Gives the session saved by an earlier successful reply for this key, which goes into the
        // request model.
        String sessionV = PhoneCashierWearDeviceServiceImp.loadSession(this.sessionKey);
        try {
            PhoneCashierWearDeviceServiceImp.fillCommonReqeustModel(this.context, params, this.sessionKey, sessionV, this.bizParam, this.secDataModel, this.withDeviceInfo);
        } catch (Throwable e22) {
            LogUtil.record(1, "phonecashier", "PhoneCashierWearDeviceServiceImp.fillCommonReqeustModel", e22.getMessage());
            this.callback.onProcessFailed(WearDeviceErrorCode.SYS_ERROR, "操作被取消，请稍后再试(we03)", null);
            return;
        }
        Map<String, String> requestData = new HashMap();
        // The outgoing header comes from mspParamHeaderOp called with an empty value and false;
        // the reply's value is later passed back with true.
        requestData.put("mspParam", PhoneCashierWearDeviceServiceImp.mspParamHeaderOp(this.context, "", false));
        requestData.put("namespace", "com.alipay.mobilecashier");
        requestData.put("api_name", "com.alipay.quickpay");
        requestData.put("api_version", "5.4.0");
        requestData.put("imei", DeviceInfo.N(this.context).getIMEI());
        requestData.put("params", params.toString());
        try {
            // only the keys are logged, the values carry the session and device data
            LogUtil.record(1, "phonecashier", "PhoneCashierWearDeviceServiceImp.requestData", "wwdc::" + requestData.keySet());
            resData = (Map) PluginManager.ho().requestByPbv1(new ReqData(requestData), new RequestConfig(RequestConfig.RequestChannel.PB_V1_CASHIER)).vu;
        } catch (Throwable e2) {
            LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, e2);
            this.callback.onProcessFailed(WearDeviceErrorCode.NET_ERROR, "人气太旺啦，稍候再试试", null);
            LogUtil.printExceptionStackTrace(e2);
            return;
        }
        String mspParam2 = (String) resData.get("mspParam");
        if (!TextUtils.isEmpty(mspParam2)) {
            // A non-empty mspParam from the server is stored back, so the header sent can change
            // from one call to the next.
            PhoneCashierWearDeviceServiceImp.mspParamHeaderOp(this.context, mspParam2, true);
        }
        try {
            // A missing or malformed params string throws here and ends in the SYS_ERROR report at
            // the bottom.
            JSONObject param2 = new JSONObject((String) resData.get("params"));
            String success = param2.optString("success", "");
            String msg = param2.optString("msg");
            // Only the exact string "true" counts as success; "TRUE" or a missing key, which
            // defaults to "", goes to the failure branch.
            if (success.equals("true")) {
                // When the reply has no session, optString yields an empty string, and that empty
                // value is what gets saved.
                sessionV = param2.optString("session");
                PhoneCashierWearDeviceServiceImp.saveSession(this.sessionKey, sessionV);
                JSONObject resultJsObj = param2.optJSONObject("bicResult");
                // bicResult takes precedence; vpResult is used only when bicResult is absent or is
                // not a JSON object.
                if (resultJsObj == null) {
                    resultJsObj = param2.optJSONObject("vpResult");
                }
                // A forceOver of "true" turns a success reply into FORCE_QUIT, using bizErroMsg or
                // the busy default as the message.
                if (resultJsObj != null && "true".equals(resultJsObj.optString("forceOver", "false"))) {
                    msg = resultJsObj.optString("bizErroMsg", "人气太旺啦，稍候再试试");
                    this.callback.onProcessFailed(WearDeviceErrorCode.FORCE_QUIT, msg, resultJsObj);
                    return;
                }
                // resultJsObj can be null here when the reply has neither result object.
                this.callback.onProcessSuccess(resultJsObj);
                return;
            }
            if (TextUtils.isEmpty(msg)) {
                msg = "人气太旺啦，稍候再试试";
            }
            JSONObject resultJsObj2 = param2.optJSONObject("bicResult");
            if (resultJsObj2 == null) {
                resultJsObj2 = param2.optJSONObject("vpResult");
            }
            // The error type comes from the server's errorCode string; an absent code is passed as
            // an empty string.
            WearDeviceErrorCode errType = WearDeviceErrorCode.convertErrorString(param2.optString("errorCode"));
            this.callback.onProcessFailed(errType, msg, resultJsObj2);
        } catch (Exception e) {
            // JSON errors while reading the reply are reported as SYS_ERROR with no result object.
            LogUtil.printExceptionStackTrace(e);
            this.callback.onProcessFailed(WearDeviceErrorCode.SYS_ERROR, "人气太旺啦，稍候再试试", null);
        }
    }
}
