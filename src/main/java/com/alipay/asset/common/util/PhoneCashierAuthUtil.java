/*
 * Runs the phone cashier's password check and hands back a password token through AuthCallback.
 * The creator's fields are packed into one boot string for PhoneCashierServcie. The cashier's
 * callback is mapped so that each of its three outcomes calls exactly one AuthCallback method.
 * Result code 9000 yields the token parsed from the memo, and anything else a failure.
 */
package com.alipay.asset.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;
import com.alipay.mobilewealth.common.service.facade.result.pwd.PasswordTokenCreator;

import java.net.URLDecoder;

public final class PhoneCashierAuthUtil {

    public static final void auth(JSONObject jsonObject, AuthCallback authCallback) {
        PasswordTokenCreator passwordTokenCreator;
        if (jsonObject != null) {
            // Maps the JSON onto PasswordTokenCreator with fastjson; a null object leads to the
            // all-empty boot string below.
            passwordTokenCreator = (PasswordTokenCreator) JSONObject.toJavaObject(jsonObject, PasswordTokenCreator.class);
        } else {
            passwordTokenCreator = null;
        }
        auth(passwordTokenCreator, authCallback);
    }

    public static final void auth(PasswordTokenCreator passwordTokenCreator, final AuthCallback authCallback) {
        PhoneCashierServcie phoneCashierServcie = (PhoneCashierServcie) MicroServiceUtil.getMicroService(PhoneCashierServcie.class);
        // Used when there is no creator: every key is present with an empty quoted value.
        String str = "uuid=\"\"&extern_token=\"\"&app_name=\"\"&biz_type=\"\"&apiname=\"\"&apiservice=\"\"&tip=\"\"";
        if (passwordTokenCreator != null) {
            // externToken and tip fall back to "". The other fields are concatenated as they are,
            // so a null one appears as the text null.
            str = "uuid=\"" + passwordTokenCreator.uuid + "\"&extern_token=\"" + (passwordTokenCreator.externToken == null ? "" : passwordTokenCreator.externToken) + "\"&app_name=\"" + passwordTokenCreator.appName + "\"&biz_type=\"" + passwordTokenCreator.bizType + "\"&apiname=\"" + passwordTokenCreator.apiName + "\"&apiservice=\"" + passwordTokenCreator.apiService + "\"&tip=\"" + (passwordTokenCreator.tip != null ? passwordTokenCreator.tip : "") + "\"";
            // auth_token_info is added only when it has non-whitespace content.
            if (StringUtils.isNotBlank(passwordTokenCreator.authTokenInfo)) {
                str = str + "&auth_token_info=\"" + passwordTokenCreator.authTokenInfo + "\"";
            }
        }
        // The boot string carries tokens, so only the biz type is logged.
        LoggerFactory.getTraceLogger().info("PhoneCashierAuthUtil", "biz_type=" + (passwordTokenCreator != null ? passwordTokenCreator.bizType : null));
        phoneCashierServcie.boot(str, new PhoneCashierCallback() {

            @Override
            public final void onPaySuccess(PhoneCashierPaymentResult phoneCashierPaymentResult) {
                // Only code 9000 counts as success; any other code on this path still ends in
                // onFailure.
                if (9000 == phoneCashierPaymentResult.getResultCode()) {
                    String pwdTokenFromMemo = PhoneCashierAuthUtil.getPwdTokenFromMemo(phoneCashierPaymentResult.getMemo());
                    authCallback.onSuccess(pwdTokenFromMemo);
                    return;
                }
                authCallback.onFailure();
            }

            @Override
            public final void onPayFailed(PhoneCashierPaymentResult phoneCashierPaymentResult) {
                // The third argument tells the two failure kinds apart in the monitor report: "2"
                // here, "1" for an install failure.
                LoggerFactory.getMonitorLogger().mtBizReport("PhoneCashierAuthUtil", "CALL_CASHIER_FAILED", "2", null);
                LoggerFactory.getTraceLogger().warn("PhoneCashierAuthUtil", "onPayFailed");
                authCallback.onFailure();
            }

            @Override
            public final void onInstallFailed() {
                LoggerFactory.getMonitorLogger().mtBizReport("PhoneCashierAuthUtil", "CALL_CASHIER_FAILED", "1", null);
                LoggerFactory.getTraceLogger().warn("PhoneCashierAuthUtil", "onInstallFailed");
                authCallback.onFailure();
            }
        });
    }

    // The memo is URL-encoded and wrapped in one extra character on each side.
    public static String getPwdTokenFromMemo(String str) {
        String str2 = "";
        // A null or empty memo, or any failure to decode, strip or parse it, returns "". If the
        // JSON lacks a token key, fastjson's getString returns null instead. Example: decoded text
        // X{"token":"abc"}X is cut to {"token":"abc"} and yields abc.
        if (!StringUtils.isEmpty(str)) {
            try {
                String decode = URLDecoder.decode(str, "UTF-8");
                str2 = JSON.parseObject(decode.substring(1, decode.length() - 1)).getString("token");
            } catch (Exception unused) {
            }
        }
        return str2;
    }

    /** Hears the end of the cashier's password check: the password token, or a failure. */
    public interface AuthCallback {
        void onSuccess(String pwdToken);

        void onFailure();
    }
}
