/*
 * Parses a push message bundle that targets an app directly. The constructor reads the message id
 * and JSON payload from the bundle and logs them. When the payload's type is startapp, home or
 * openurl and it carries a params object, it fills appId and params. parseParams turns every entry
 * of that params object into a URL-encoded string in a Bundle. For any other type, a missing
 * params object or unparseable JSON, appId and params stay null and only a log entry is written.
 */
package com.alipay.mobile.rome.pushservice.integration;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DirectToAppPush {
    public static final String logTag = "AlipayPush_" + DirectToAppPush.class.getSimpleName();
    public Context context;
    public String appId;
    /**
     * 透传数据，type为"startapp/home/openurl"的时候生效
     */
    public Bundle params;
    private String data;

    public DirectToAppPush(Context context, Bundle bundle) {
        this.context = context;
        String msgId = bundle.getString("push_msg_key");
        data = bundle.getString("push_msg_data");
        LoggerFactory.getTraceLogger().info(logTag, "PushDirect2App msgId=" + msgId + ", mData=" + data);
        String mMsgData = data;
        JSONObject jsonMsg;
        try {
            jsonMsg = new JSONObject(mMsgData);
            String actionType = jsonMsg.optString("type");
            JSONObject direct2appParams = jsonMsg.optJSONObject("params");
            LoggerFactory.getTraceLogger().info(logTag, "handleDirect2App: actionType=" + actionType);
            if (direct2appParams != null) {
                LoggerFactory.getTraceLogger()
                    .info(logTag, "directCallApps: msgKey=" + msgId + ", appParams=" + direct2appParams.toString());

                if ("startapp".equalsIgnoreCase(actionType)
                    || "home".equalsIgnoreCase(actionType)
                    || "openurl".equalsIgnoreCase(actionType)) {
                    // saId is tried first; optString gives an empty string for a missing key, so
                    // the length check is what triggers the fallback to appId.
                    String appId = direct2appParams.optString("saId");
                    if (appId == null || appId.length() == 0) {
                        appId = direct2appParams.optString("appId");// 二者都有时取saId
                    }
                    LoggerFactory.getTraceLogger().info(logTag, "parseAppId: appId=" + appId);
                    // The local appId shadows the field, so this.appId is needed to store the
                    // result.
                    this.appId = appId;
                    this.params = parseParams(direct2appParams);
                }
            }
        } catch (JSONException e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        }

    }

    /**
     * 解析透传数据
     */
    private static Bundle parseParams(JSONObject appParams) {
        LoggerFactory.getTraceLogger().info(logTag, "parseParams: appParams=" + appParams.toString());
        Bundle bundle = new Bundle();
        Iterator<String> keys = appParams.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value;
            try {
                // Each value, whatever its JSON type, is taken as text and UTF-8 URL-encoded, so
                // "a b&c" becomes "a+b%26c".
                value = URLEncoder.encode(appParams.optString(key), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LoggerFactory.getTraceLogger().warn(logTag, "getParams: UnsupportedEncodingException for UTF-8.");
                // An encoding failure discards the entries gathered so far and makes the whole
                // result null.
                return null;
            }
            // Entries whose value is an empty string are left out of the bundle.
            if (value.length() > 0) {
                bundle.putString(key, value);
            }
        }
        LoggerFactory.getTraceLogger().debug(logTag, "parseParams: bundle=" + bundle.toString());
        return bundle;
    }
}
