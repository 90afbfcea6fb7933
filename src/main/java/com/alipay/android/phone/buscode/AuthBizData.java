package com.alipay.android.phone.buscode;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** What an inside caller asks CommonBizAuth for: the mini-app's scopes and the login to run first. */
class AuthBizData {
    String authLoginInfo;
    String deviceEnv;
    String insideEnv;
    String appId;
    String scopes;
    String mqpScheme;
    String authURL;
    String bizURL;

    /** A login runs first when the caller sent its login info. */
    boolean isNeedAuthLogin() {
        return !TextUtils.isEmpty(authLoginInfo);
    }

    /** deviceEnv (a JSON object) as a map of its values; empty when there is none. */
    Map<String, String> getDeviceEnv() {
        Map<String, String> env = new HashMap<String, String>();
        if (TextUtils.isEmpty(deviceEnv)) {
            return env;
        }
        try {
            JSONObject json = new JSONObject(deviceEnv);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                env.put(key, json.optString(key));
            }
        } catch (Exception e) {
            // not a JSON object: no device values
        }
        return env;
    }
}
