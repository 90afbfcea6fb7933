/*
 * Builds watch-business requests for the wear device service: binding, pre-check, open, close,
 * unbind and two queries. Each method starts from the common prefix for BizType.watch and appends
 * quoted key="value" fields and an action. Every method except queryWatchDisplay attaches a
 * SecDataModel with authType 3, wearType 2 and the current user id. Replies arrive only through
 * the WearDeviceCallback passed in.
 */
package com.alipay.android.phone.request;

import android.text.TextUtils;

import com.alipay.android.phone.common.BizType;
import com.alipay.android.phone.common.WearDeviceCommonUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierWearDeviceService;
import com.alipay.mobile.framework.service.ext.phonecashier.SecDataModel;
import com.alipay.mobile.framework.service.ext.phonecashier.WearDeviceCallback;

public class WatchRequestBuilder {
    public static void bindingWatch(String model, String watchPk, String desc, String ssid, String uuid, String vender, int protocolType, int protocolVersion, int authType, boolean isAuthType2, String pwd, String openType, WearDeviceCallback callback) {
        LogCatLog.d("msp", "wwdc::绑定手表");
        StringBuilder builder = WearDeviceCommonUtil.builderRequestCommon(BizType.watch.name());
        builder.append("&public_key=\"" + watchPk + "\"");
        builder.append("&watch_name=\"" + desc + "\"");
        builder.append("&mac=\"" + ssid + "\"");
        builder.append("&encryptType=\"RSA\"");
        builder.append("&uuid=\"" + uuid + "\"");
        builder.append("&vender=\"" + vender + "\"");
        // TextUtils.equals is null-safe, so only the exact string YUNOS drops the model field, and
        // a null model is written as model="null". preCheckWatch and unbindWatch apply the same
        // rule.
        if (!TextUtils.equals(model, "YUNOS")) {
            builder.append("&model=\"" + model + "\"");
        }
        // The parameters land in these fields as written: protocolType goes to auth_type,
        // protocolVersion goes to protocol_type, and authType goes to protocol_version. For
        // example, the arguments (1, 2, 3) send auth_type="1", protocol_type="2" and
        // protocol_version="3".
        builder.append("&auth_type=\"" + protocolType + "\"");
        builder.append("&protocol_type=\"" + protocolVersion + "\"");
        builder.append("&protocol_version=\"" + authType + "\"");
        // pwd is sent as registerMessage only when isAuthType2 is true. openType is sent only in
        // that case and only when it is non-null, so with isAuthType2 false neither field appears.
        if (isAuthType2) {
            builder.append("&registerMessage=\"" + pwd + "\"");
            if (openType != null) {
                builder.append("&openType=\"" + openType + "\"");
            }
        }
        builder.append("&action=\"binding\"");
        SecDataModel secDataModel = new SecDataModel();
        secDataModel.setAuthType(3);
        secDataModel.setWearType(2);
        secDataModel.setUserId(WearDeviceCommonUtil.getUserInfo().getUserId());
        // Binding is the only watch request sent with true as the fourth argument.
        WearDeviceCommonUtil.getWearDeviceService().requestData(builder.toString(), "binding", secDataModel, true, callback);
    }

    public static void closeWatch(String type, String tid, boolean isRetrySwitch, WearDeviceCallback callback) {
        LogCatLog.d("msp", "wwdc::关闭手表");
        // The fields are chained in one expression in the order type, tid, action, and the tid is
        // sent even when it is null.
        StringBuilder builder = WearDeviceCommonUtil.builderRequestCommon(BizType.watch.name()).append("&type=\"" + type + "\"").append("&tid=\"" + tid + "\"").append("&action=\"close\"");
        SecDataModel secDataModel = new SecDataModel();
        secDataModel.setAuthType(3);
        secDataModel.setWearType(2);
        secDataModel.setUserId(WearDeviceCommonUtil.getUserInfo().getUserId());
        WearDeviceCommonUtil.getWearDeviceService().requestData(builder.toString(), "close", secDataModel, false, callback);
    }

    public static void openWatch(String type, String tid, String pwd, boolean isUsePassword, boolean is2PayToken, WearDeviceCallback callback) {
        LogCatLog.d("msp", "wwdc::开通手表");
        StringBuilder builder = WearDeviceCommonUtil.builderRequestCommon(BizType.watch.name());
        builder.append("&type=\"" + type + "\"");
        builder.append("&tid=\"" + tid + "\"");
        builder.append("&encryptType=\"RSA\"");
        builder.append("&action=\"open\"");
        // Exactly one of spwd or pwd is sent, chosen by isUsePassword, and it comes after the
        // action field.
        if (isUsePassword) {
            builder.append("&spwd=\"" + pwd + "\"");
        } else {
            builder.append("&pwd=\"" + pwd + "\"");
        }
        SecDataModel secDataModel = new SecDataModel();
        secDataModel.setAuthType(3);
        secDataModel.setWearType(2);
        secDataModel.setUserId(WearDeviceCommonUtil.getUserInfo().getUserId());
        WearDeviceCommonUtil.getWearDeviceService().requestData(builder.toString(), "open", secDataModel, false, callback);
    }

    public static void preCheckWatch(String model, String pwd, boolean isUsePassword, boolean is2PayToken, WearDeviceCallback callback) {
        LogCatLog.d("msp", "wwdc::预校验手表");
        StringBuilder builder = WearDeviceCommonUtil.builderRequestCommon(BizType.watch.name());
        // No tid or type is sent here. The model rule matches bindingWatch, and the password rule
        // matches openWatch.
        if (!TextUtils.equals(model, "YUNOS")) {
            builder.append("&model=\"" + model + "\"");
        }
        if (isUsePassword) {
            builder.append("&spwd=\"" + pwd + "\"");
        } else {
            builder.append("&pwd=\"" + pwd + "\"");
        }
        builder.append("&encryptType=\"RSA\"");
        builder.append("&action=\"preCheck\"");
        SecDataModel secDataModel = new SecDataModel();
        secDataModel.setAuthType(3);
        secDataModel.setWearType(2);
        secDataModel.setUserId(WearDeviceCommonUtil.getUserInfo().getUserId());
        WearDeviceCommonUtil.getWearDeviceService().requestData(builder.toString(), "preCheck", secDataModel, false, callback);
    }

    public static void queryWatchDisplay(WearDeviceCallback callback) {
        LogCatLog.d("msp", "wwdc::查询手表是否显示");
        StringBuilder builder = WearDeviceCommonUtil.builderRequestCommon(BizType.watch.name());
        builder.append("&action=\"queryDisplay\"");
        // This is the only watch request without a SecDataModel, so no user id goes with it.
        WearDeviceCommonUtil.getWearDeviceService().requestData(builder.toString(), "queryDisplay", null, false, callback);
    }

    public static void queryWatchState(WearDeviceCallback callback) {
        LogCatLog.d("msp", "wwdc::查询手表状态");
        StringBuilder builder = WearDeviceCommonUtil.builderRequestCommon(BizType.watch.name());
        builder.append("&action=\"query\"");
        SecDataModel secDataModel = new SecDataModel();
        secDataModel.setAuthType(3);
        secDataModel.setWearType(2);
        secDataModel.setUserId(WearDeviceCommonUtil.getUserInfo().getUserId());
        PhoneCashierWearDeviceService service = WearDeviceCommonUtil.getWearDeviceService();
        // A null service makes this a silent no-op: nothing is sent and the callback is never
        // called.
        if (service != null) {
            service.requestData(builder.toString(), "query", secDataModel, false, callback);
        }
    }

    public static void unbindWatch(String tid, String model, boolean needClearTagCache, WearDeviceCallback callback) {
        LogCatLog.d("msp", "wwdc::解绑手表");
        StringBuilder builder = WearDeviceCommonUtil.builderRequestCommon(BizType.watch.name());
        // The tid is sent unconditionally, while the model follows the YUNOS rule.
        builder.append("&tid=\"" + tid + "\"");
        if (!TextUtils.equals(model, "YUNOS")) {
            builder.append("&model=\"" + model + "\"");
        }
        builder.append("&action=\"unbind\"");
        SecDataModel secDataModel = new SecDataModel();
        secDataModel.setAuthType(3);
        secDataModel.setWearType(2);
        secDataModel.setUserId(WearDeviceCommonUtil.getUserInfo().getUserId());
        WearDeviceCommonUtil.getWearDeviceService().requestData(builder.toString(), "unbind", secDataModel, false, callback);
    }
}
