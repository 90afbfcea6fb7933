/*
 * Builds bracelet-business requests for the wear device service. Each method takes the common
 * prefix for BizType.bracelet and appends its own fields and an action. Every method except
 * closeBracelet always attaches a SecDataModel with authType 2, wearType 1 and the current user's
 * id from WearDeviceCommonUtil.getUserInfo(). Results come back only through the
 * WearDeviceCallback.
 */
package com.alipay.android.phone.request;

import android.text.TextUtils;

import com.alipay.android.phone.common.BizType;
import com.alipay.android.phone.common.WearDeviceCommonUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierWearDeviceService;
import com.alipay.mobile.framework.service.ext.phonecashier.SecDataModel;
import com.alipay.mobile.framework.service.ext.phonecashier.WearDeviceCallback;

public class BraceletRequestBuilder {
    public static void bindingOpenBracelet(String registerMessage, String pwd, boolean isUsePassword, WearDeviceCallback callback) {
        LogCatLog.d("msp", "wwdc::开通手环");
        StringBuilder builder = WearDeviceCommonUtil.builderRequestCommon(BizType.bracelet.name());
        builder.append("&registerMessage=\"" + registerMessage + "\"");
        // The password goes under spwd when isUsePassword is true and under pwd otherwise, so
        // exactly one of the two fields is sent.
        if (isUsePassword) {
            builder.append("&spwd=\"" + pwd + "\"");
        } else {
            builder.append("&pwd=\"" + pwd + "\"");
        }
        builder.append("&encryptType=\"RSA\"");
        builder.append("&action=\"open\"");
        SecDataModel secDataModel = new SecDataModel();
        secDataModel.setAuthType(2);
        secDataModel.setWearType(1);
        secDataModel.setUserId(WearDeviceCommonUtil.getUserInfo().getUserId());
        // The operation name is setting here and in bindingOpenRequestBracelet, while the action
        // field is open. openBracelet sends the same action under the operation name open.
        WearDeviceCommonUtil.getWearDeviceService().requestData(builder.toString(), "setting", secDataModel, false, callback);
    }

    public static void bindingOpenRequestBracelet(WearDeviceCallback callback) {
        LogCatLog.d("msp", "wwdc::开通手环状态查询");
        StringBuilder builder = WearDeviceCommonUtil.builderRequestCommon(BizType.bracelet.name());
        builder.append("&action=\"openRequest\"");
        SecDataModel secDataModel = new SecDataModel();
        secDataModel.setAuthType(2);
        secDataModel.setWearType(1);
        secDataModel.setUserId(WearDeviceCommonUtil.getUserInfo().getUserId());
        WearDeviceCommonUtil.getWearDeviceService().requestData(builder.toString(), "setting", secDataModel, false, callback);
    }

    public static void closeBracelet(String type, String tid, WearDeviceCallback callback) {
        LogCatLog.d("msp", "wwdc::关闭手环");
        StringBuilder builder = WearDeviceCommonUtil.builderRequestCommon(BizType.bracelet.name());
        builder.append("&action=\"close\"");
        builder.append("&type=\"" + type + "\"");
        SecDataModel secDataModel = null;
        // TextUtils.equals is null-safe. Type 1 adds the tid and sends no SecDataModel, type 2
        // sends the user model and no tid, and any other value, null included, sends neither.
        // Example: type "1" and tid "t9" end the string with &action="close"&type="1"&tid="t9" and
        // pass a null model.
        if (TextUtils.equals(type, "1")) {
            builder.append("&tid=\"" + tid + "\"");
        } else if (TextUtils.equals(type, "2")) {
            secDataModel = new SecDataModel();
            secDataModel.setAuthType(2);
            secDataModel.setWearType(1);
            secDataModel.setUserId(WearDeviceCommonUtil.getUserInfo().getUserId());
        }
        WearDeviceCommonUtil.getWearDeviceService().requestData(builder.toString(), "close", secDataModel, false, callback);
    }

    public static void openBracelet(String type, String pwd, boolean isUsePassword, WearDeviceCallback callback) {
        LogCatLog.d("msp", "wwdc::开通手环");
        StringBuilder builder = WearDeviceCommonUtil.builderRequestCommon(BizType.bracelet.name());
        // Unlike bindingOpenBracelet, no registerMessage is sent and a type field is sent instead.
        // The action comes before the password field here.
        builder.append("&type=\"" + type + "\"");
        builder.append("&encryptType=\"RSA\"");
        builder.append("&action=\"open\"");
        if (isUsePassword) {
            builder.append("&spwd=\"" + pwd + "\"");
        } else {
            builder.append("&pwd=\"" + pwd + "\"");
        }
        SecDataModel secDataModel = new SecDataModel();
        secDataModel.setAuthType(2);
        secDataModel.setWearType(1);
        secDataModel.setUserId(WearDeviceCommonUtil.getUserInfo().getUserId());
        WearDeviceCommonUtil.getWearDeviceService().requestData(builder.toString(), "open", secDataModel, false, callback);
    }

    public static void queryBraceletState(WearDeviceCallback callback) {
        LogCatLog.d("msp", "wwdc::查询手环状态");
        StringBuilder builder = WearDeviceCommonUtil.builderRequestCommon(BizType.bracelet.name());
        builder.append("&action=\"query\"");
        SecDataModel secDataModel = new SecDataModel();
        secDataModel.setAuthType(2);
        secDataModel.setWearType(1);
        secDataModel.setUserId(WearDeviceCommonUtil.getUserInfo().getUserId());
        PhoneCashierWearDeviceService service = WearDeviceCommonUtil.getWearDeviceService();
        // A null service is tolerated here: the request is dropped and the callback is never
        // called, so a caller waiting on it gets no reply.
        if (service != null) {
            service.requestData(builder.toString(), "query", secDataModel, false, callback);
        }
    }

    public static void unbindBracelet(WearDeviceCallback callback) {
        LogCatLog.d("msp", "wwdc::解绑手环");
        StringBuilder builder = WearDeviceCommonUtil.builderRequestCommon(BizType.bracelet.name());
        builder.append("&action=\"unbind\"");
        // Beyond the common prefix and the action, no fields are sent, so the user is identified
        // only through the SecDataModel.
        SecDataModel secDataModel = new SecDataModel();
        secDataModel.setAuthType(2);
        secDataModel.setWearType(1);
        secDataModel.setUserId(WearDeviceCommonUtil.getUserInfo().getUserId());
        WearDeviceCommonUtil.getWearDeviceService().requestData(builder.toString(), "unbind", secDataModel, false, callback);
    }
}
