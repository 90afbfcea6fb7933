package com.alipay.mobile.verifyidentity.info;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.seauthenticator.iotauth.authmanager.AuthenticatorManager;
import com.alipay.mobile.verifyidentity.alipay.util.UserInfoHelper;
import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The environment data that verifications send along: the device and the app (base env info),
 * the biometric authenticator's data of the user (fingerprint secData), and the biometric meta
 * info.
 */
public class EnvInfoUtil {

    /** The device and the app: os, its version, the device's brand and model, the app's package. */
    public static JSONObject getBaseEnvInfo() {
        JSONObject env = new JSONObject();
        env.put("os", "android");
        env.put("osVersion", Build.VERSION.RELEASE);
        env.put("deviceBrand", Build.BRAND);
        env.put("deviceModel", Build.MODEL);
        Context context = MicroModuleContext.getInstance().getContext();
        if (context != null) {
            env.put("appName", context.getPackageName());
        }
        return env;
    }

    /** The base env info as a map, for callers that add their own entries. */
    public static Map<String, Object> getBaseEnvData() {
        return new HashMap<String, Object>(getBaseEnvInfo());
    }

    /** The fingerprint authenticator's data of the current user, or null when it has none. */
    public static String getFpSecdata() {
        return AuthenticatorManager.getInstance(MicroModuleContext.getInstance().getContext())
                .getSecData(UserInfoHelper.getUserId());
    }

    /** The fingerprint data as JSON, or null when there is none. */
    public static JSONObject getFpSecdataJO() {
        String secData = getFpSecdata();
        if (secData == null || secData.length() == 0) {
            return null;
        }
        try {
            return JSONObject.parseObject(secData);
        } catch (Exception e) {
            return null;
        }
    }

    /** The biometric authenticator's base info (what the device can verify), as JSON text. */
    public static String getBioMetaInfo() {
        return AuthenticatorManager.getInstance(MicroModuleContext.getInstance().getContext()).getBiometricBaseInfo();
    }

    /** The biometric info a page asks for: the meta info. */
    public static String getBioInfo() {
        return getBioMetaInfo();
    }

    /**
     * The environment data of a verification: the base env info, with the biometric meta info when
     * the params ask for it (isNeedBio "true") and the fingerprint data when they ask for it
     * (isNeedFP true).
     */
    public static String getEnvData(Bundle params) {
        JSONObject env = getBaseEnvInfo();
        if (params != null && "true".equalsIgnoreCase(params.getString("isNeedBio"))) {
            env.put("bioMetaInfo", getBioMetaInfo());
        }
        if (params != null && params.getBoolean("isNeedFP", false)) {
            env.put("secData", getFpSecdata());
        }
        return env.toJSONString();
    }
}
