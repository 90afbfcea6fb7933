/*
 * Answers "getConfig" requests with the values named in the "configKeys" array of the JSON
 * arguments. Only "rpcUrl" (gateway URL from ReadSettingServerUrl), "uuid" (MD5 of the user id)
 * and "did" (device id from DeviceInfo) are filled; other or empty keys are skipped. The reply has
 * the form {"data":{...}} and is sent on the main thread, while a JSON error sends nothing and
 * leaves the event unhandled. getMD5 is the public hashing helper used for the uuid.
 */
package com.alipay.android.app.birdnest.jsplugin;

import android.app.Application;
import android.text.TextUtils;

import com.alipay.android.app.birdnest.event.BNEvent;
import com.alipay.android.app.birdnest.event.BNEventFilter;
import com.alipay.android.app.birdnest.event.BNJSSimplePlugin;
import com.alipay.birdnest.util.FBLogger;
import com.alipay.mobile.common.helper.ReadSettingServerUrl;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AuthService;

import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BNConfigPlugin extends BNJSSimplePlugin {
  static final String GET_CONFIG = "getConfig";
  static final String TAG = "BNConfigPlugin";
  private static final String RPC_URL = "rpcUrl";
  private static final String DID = "did";
  private static final String UUID = "uuid";

  /**
   * Returns 32 lowercase hex digits, or null for a null or empty key or when MD5 is unavailable.
   */
  public static String getMD5(String key) {
    if (!TextUtils.isEmpty(key)) {
      MessageDigest mMessageDigest = null;
      try {
        mMessageDigest = MessageDigest.getInstance("MD5");
      } catch (Exception e) {
        FBLogger.e(TAG, "exception detail", e);
        return null;
      }

      // Each char is narrowed to its low 8 bits before hashing, so characters above 0xFF lose
      // their upper byte.
      char[] value = key.toCharArray();
      byte[] valueBytes = new byte[value.length];
      for (int i = 0; i < value.length; i++)
        valueBytes[i] = (byte) value[i];
      byte[] data = mMessageDigest.digest(valueBytes);

      StringBuffer result = new StringBuffer();
      for (int i = 0; i < data.length; i++) {
        // The mask turns the signed byte into 0..255, and the padding keeps two digits each: -1
        // becomes "ff", 10 becomes "0a".
        int k = data[i] & 0xFF;
        if (k < 16) {
          result.append("0");
        }
        result.append(Integer.toHexString(k));
      }

      return result.toString();
    }
    return null;
  }

  @Override
  public boolean onHandleEvent(BNEvent event) {
    boolean handle = false;
    String action = event.getAction();

    if (TextUtils.equals(GET_CONFIG, action)) {
      handle = true;

      JSONObject eventArgs = null;
      try {
        // Null arguments are parsed as "{}", which leads to the reply {"data":{}}.
        eventArgs = new JSONObject(event.getArgs() == null ? "{}" : event.getArgs());

        JSONArray configKeys = eventArgs.optJSONArray("configKeys");
        // A missing or non-array "configKeys" also yields an empty data object.
        if (configKeys == null) {
          configKeys = new JSONArray();
        }
        JSONObject configObj = new JSONObject();
        for (int index = 0; index < configKeys.length(); index++) {
          String key = configKeys.optString(index, null);

          // This brace-less if governs the whole else-if chain that follows.
          if (!TextUtils.isEmpty(key))
            if (RPC_URL.equals(key)) {
              Application application = LauncherApplicationAgent.getInstance().getApplicationContext();
              configObj.put("rpcUrl",
                  ReadSettingServerUrl.getInstance().getGWFURL(application));
            } else if (UUID.equals(key)) {
              AuthService authService = (AuthService) LauncherApplicationAgent.getInstance()
                  .getMicroApplicationContext().findServiceByInterface(AuthService.class.getName());

              String userId = null;
              try {
                // A null service or user info throws here and is caught below, so "uuid" is simply
                // omitted.
                userId = authService.getUserInfo().getUserId();

                if (!TextUtils.isEmpty(userId))
                {

                  // The user id is repeated three times before hashing: "ab" is hashed as
                  // "ababab".
                  configObj.put("uuid", getMD5(userId + userId + userId));
                }
              }
              catch (Throwable e)
              {
                FBLogger.e(TAG, e);
              }
            }
            else if (DID.equals(key)) {
              DeviceInfo deviceInfo = DeviceInfo.getInstance();
              configObj.put("did", deviceInfo.getmDid());
            }
        }
        JSONObject result = new JSONObject();
        result.put("data", configObj);
        event.sendNativeResultToMainLooper(result.toString());
      } catch (JSONException e) {
        FBLogger.e(TAG, e);
        handle = false;
      }
    }

    return handle;
  }

  @Override
  public void onPrepare(BNEventFilter filter) {
    filter.addAction("getConfig");
  }
}
