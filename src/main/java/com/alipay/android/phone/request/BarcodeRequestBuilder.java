/*
 * Builds the barcode-business request strings and hands them to the wear device service. Each
 * method starts from the common prefix for BizType.barcode, appends key="value" pairs joined by &,
 * ends with an action field, and passes the text, an operation name and the callback to
 * requestData. None of these requests carries a SecDataModel, and the result reaches the caller
 * only through the callback.
 */
package com.alipay.android.phone.request;

import com.alipay.android.phone.common.BizType;
import com.alipay.android.phone.common.WearDeviceCommonUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.phonecashier.WearDeviceCallback;

public class BarcodeRequestBuilder {
    public static void bindVendorBarcode(String uid, String uidSign, String deviceId, String deviceIdSign, WearDeviceCallback callback) {
        LogCatLog.d("msp", "wwdc::请求厂商条码公钥及种子");
        StringBuilder builder = WearDeviceCommonUtil.builderRequestCommon(BizType.barcode.name());
        // Values are concatenated in without escaping, so a null argument is written as the text
        // null; for example, a null uid gives &user_id="null".
        builder.append("&on_security_guard=\"true\"");
        builder.append("&app_key=\"YOUR_APP_KEY\"");
        builder.append("&user_id=\"" + uid + "\"");
        builder.append("&tid_source=\"" + uidSign + "\"");
        builder.append("&uuid=\"" + deviceId + "\"");
        builder.append("&pubkey=\"" + deviceIdSign + "\"");
        builder.append("&action=\"bind\"");
        // The operation name here is binding while the action field says bind. The fourth argument
        // is true for bind and update and false for unbind.
        WearDeviceCommonUtil.getWearDeviceService().requestData(builder.toString(), "binding", null, true, callback);
    }

    public static void unbindVendorBarcode(String uid, String uidSign, String mobile, WearDeviceCallback callback) {
        LogCatLog.d("msp", "wwdc::请求解绑厂商条码服务");
        StringBuilder builder = WearDeviceCommonUtil.builderRequestCommon(BizType.barcode.name());
        builder.append("&user_id=\"" + uid + "\"");
        builder.append("&tid_source=\"" + uidSign + "\"");
        builder.append("&access_token=\"" + mobile + "\"");
        builder.append("&action=\"unbind\"");
        WearDeviceCommonUtil.getWearDeviceService().requestData(builder.toString(), "unbind", null, false, callback);
    }

    public static void updateVendorBarcode(String uid, String index, String deviceIdSign, WearDeviceCallback callback) {
        LogCatLog.d("msp", "wwdc::升级厂商条码公钥及种子");
        StringBuilder builder = WearDeviceCommonUtil.builderRequestCommon(BizType.barcode.name());
        builder.append("&on_security_guard=\"true\"");
        builder.append("&app_key=\"YOUR_APP_KEY\"");
        builder.append("&user_id=\"" + uid + "\"");
        builder.append("&index=\"" + index + "\"");
        builder.append("&pubkey=\"" + deviceIdSign + "\"");
        builder.append("&action=\"updateOtpInfo\"");
        WearDeviceCommonUtil.getWearDeviceService().requestData(builder.toString(), "updateOtpInfo", null, true, callback);
    }
}
