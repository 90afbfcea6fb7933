/*
 * Queries fingerprint-business state through the wear device service. The public
 * queryFingerprintDisplay reduces the service's JSON reply to one visibility boolean for a
 * SmartWearCallback. It does this by wrapping that callback in a WearDeviceCallback and calling
 * the private overload, which builds and sends the request. queryFingerprintState passes the
 * caller's callback straight through.
 */
package com.alipay.android.phone.request;

import android.os.Build;

import com.alipay.android.phone.common.BizType;
import com.alipay.android.phone.common.WearDeviceCommonUtil;
import com.alipay.android.phone.wear.SmartWearCallback;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.phonecashier.SecDataModel;
import com.alipay.mobile.framework.service.ext.phonecashier.WearDeviceCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.WearDeviceErrorCode;
import com.alipay.security.mobile.api.AuthenticatorApi;

import org.json.JSONObject;

public class FingerprintRequestBuilder {
    public static void queryFingerprintDisplay(final SmartWearCallback callback) {
        LogCatLog.d("msp", "FingerprintRequestBuilder:::queryFingerprintDisplay1 > start");
        // Passing an anonymous WearDeviceCallback selects the private overload, so this call is
        // not recursion.
        queryFingerprintDisplay(new WearDeviceCallback() {
            @Override
            public final void onProcessSuccess(JSONObject result) {
                // Visibility defaults to false, so a null result, a missing visibility key or any
                // failure reports false. A null callback is skipped in both paths.
                boolean visibility = false;
                if (result == null) {
                    LogCatLog.d("msp", "FingerprintRequestBuilder:::queryFingerprintDisplay1 > onProcessSuccess result is null");
                } else {
                    LogCatLog.d("msp", "FingerprintRequestBuilder:::queryFingerprintDisplay1 > onProcessSuccess result:" + result.toString());
                    visibility = result.optBoolean("visibility", false);
                }
                if (callback != null) {
                    callback.onDisplayWatchCallback(visibility);
                }
            }

            @Override
            public final void onProcessFailed(WearDeviceErrorCode errorCode, String errorMsg, JSONObject result) {
                LogCatLog.d("msp", "FingerprintRequestBuilder:::queryFingerprintDisplay1 > onProcessFailed");
                if (callback != null) {
                    callback.onDisplayWatchCallback(false);
                }
            }
        });
    }

    private static void queryFingerprintDisplay(WearDeviceCallback callback) {
        LogCatLog.d("msp", "FingerprintRequestBuilder:::queryFingerprintDisplay0 start");
        StringBuilder externalInfo = WearDeviceCommonUtil.builderRequestCommon(BizType.fingerprint.name());
        externalInfo.append("&action=\"queryDisplay\"");
        // The model field carries the fingerprint AAID that AuthenticatorApi returns for the app
        // context. os_version carries the Android release string, such as 10.
        externalInfo.append("&model=\"" + AuthenticatorApi.getFpAAID(WearDeviceCommonUtil.getContext()) + "\"");
        externalInfo.append("&os_version=\"" + Build.VERSION.RELEASE + "\"");
        LogCatLog.d("msp", "FingerprintRequestBuilder:::queryFingerprintDisplay0 externalInfo:" + externalInfo);
        // No SecDataModel is attached, so this query does not carry the user id.
        WearDeviceCommonUtil.getWearDeviceService().requestData(externalInfo.toString(), "queryDisplay", null, false, callback);
        LogCatLog.d("msp", "FingerprintRequestBuilder:::queryFingerprintDisplay0 end");
    }

    public static void queryFingerprintState(WearDeviceCallback callback) {
        LogCatLog.d("msp", "FingerprintRequestBuilder:::queryFingerprintState start");
        // No action field is appended, so the request is the common prefix alone. It is told apart
        // by the operation name fpQuery and a SecDataModel with authType 1 and wearType 0.
        StringBuilder order = WearDeviceCommonUtil.builderRequestCommon(BizType.fingerprint.name());
        LogCatLog.d("msp", "FingerprintRequestBuilder:::queryFingerprintState order:" + order);
        SecDataModel secDataModel = new SecDataModel();
        secDataModel.setAuthType(1);
        secDataModel.setWearType(0);
        secDataModel.setUserId(WearDeviceCommonUtil.getUserInfo().getUserId());
        WearDeviceCommonUtil.getWearDeviceService().requestData(order.toString(), "fpQuery", secDataModel, false, callback);
        LogCatLog.d("msp", "FingerprintRequestBuilder:::queryFingerprintState end");
    }
}
