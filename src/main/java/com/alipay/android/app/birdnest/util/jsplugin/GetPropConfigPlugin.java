/*
 * Serves a get property that returns selected client configuration values as {"data":{...}}: the
 * gateway URL, a hashed user id and the device id. The caller lists the wanted keys in configKeys.
 * Unknown keys are skipped, and a missing or empty list asks for all three. getMD5 is a standalone
 * hex MD5 helper used to derive the uuid.
 */
package com.alipay.android.app.birdnest.util.jsplugin;

import android.app.Application;
import android.text.TextUtils;

import com.alipay.android.app.template.JSPlugin;
import com.alipay.birdnest.util.FBLogger;
import com.alipay.mobile.common.helper.ReadSettingServerUrl;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AuthService;

import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPropConfigPlugin extends JSPlugin {

    /**
     * Returns null for null or empty input, or when MD5 is unavailable.
     */
    public static String getMD5(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception ex) {
            FBLogger.e("GetPropConfigPlugin", "exception detail", ex); // 打印出异常堆栈
            return null;
        }
        // Each char is narrowed to its low 8 bits, so the digest is taken over one byte per char;
        // characters above U+00FF lose their high byte.
        char[] chars = string.toCharArray();
        byte[] bytes = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            bytes[i] = (byte) chars[i];
        }
        byte[] md5 = md.digest(bytes);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5.length; i++) {

            // Masking keeps the byte unsigned, and zero-padding keeps two hex digits per byte,
            // e.g. 0x0a becomes "0a" rather than "a", for 32 characters in total.
            int val = (md5[i]) & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    @Override
    public Object execute(FromCall fromCall, String prop, String param) {
        if (fromCall != FromCall.GET_PROP) {
            return "";
        }
        try {
            JSONObject paramObj = new JSONObject(param);
            // optJSONArray yields null when configKeys is absent or not an array, which falls back
            // to the three default keys.
            JSONArray keyArray = paramObj.optJSONArray("configKeys");
            if (keyArray == null || keyArray.length() == 0) {
                keyArray = new JSONArray();
                keyArray.put("rpcUrl");
                keyArray.put("uuid");
                keyArray.put("did");
            }
            JSONObject data = new JSONObject();
            for (int i = 0; i < keyArray.length(); i++) {
                String key = keyArray.optString(i, null);
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                if ("rpcUrl".equals(key)) {
                    Application context = LauncherApplicationAgent.getInstance().getApplicationContext();
                    data.put("rpcUrl", ReadSettingServerUrl.getInstance().getGWFURL(context));
                } else if ("uuid".equals(key)) {
                    AuthService authService = (AuthService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(AuthService.class.getName());
                    try {
                        // The uuid is the MD5 of the user id written three times, e.g. "abc"
                        // hashes "abcabcabc"; with no user id or any lookup error the key is left
                        // out.
                        String userId = authService.getUserInfo().getUserId();
                        if (!TextUtils.isEmpty(userId)) {
                            data.put("uuid", getMD5(userId + userId + userId));
                        }
                    } catch (Throwable ex) {
                        FBLogger.e("GetPropConfigPlugin", ex);
                    }
                } else if ("did".equals(key)) {
                    // org.json's put removes the key when the value is null, so a missing device
                    // id leaves did out of data.
                    data.put("did", DeviceInfo.getInstance().getmDid());
                }
            }
            JSONObject result = new JSONObject();
            result.put("data", data);
            return result.toString();

        } catch (JSONException e) {
            // Malformed param JSON is logged and yields null rather than an empty data object.
            FBLogger.e("GetPropConfigPlugin", "catch exception ", e);
        }
        return null;
    }


}
