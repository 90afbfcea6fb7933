/*
 * Answers "checkExtApp" by reporting whether the package named in the JSON arguments is installed
 * on the device. onHandleEvent parses the arguments with org.json, installedApp asks H5Utils for
 * the package info, and the reply is sent on the main thread.
 */
package com.alipay.android.app.birdnest.jsplugin;

import android.app.Application;
import android.text.TextUtils;

import com.alipay.android.app.birdnest.event.BNEvent;
import com.alipay.android.app.birdnest.event.BNEventFilter;
import com.alipay.android.app.birdnest.event.BNJSSimplePlugin;
import com.alipay.birdnest.util.FBLogger;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebula.util.H5Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class BNCheckExtAppPlugin extends BNJSSimplePlugin {
  private static final String TAG = "BNCheckExtAppPlugin";
  private static final String CHECK_EXT_APP = "checkExtApp";

  /**
   * Stays {"installed":false} for null params, a missing or empty "packagename", or a failed
   * lookup; a found package gives {"installed":true}.
   */
  private String installedApp(JSONObject params) {
    String ret = "{\"installed\":false}";

    if ((params != null) && (params.has("packagename"))) {
      String pkgName = params.optString("packagename");
      if (!TextUtils.isEmpty(pkgName)) {
        Application application = LauncherApplicationAgent.getInstance().getApplicationContext();
        try {
          ret = String.format("{\"installed\":%s}",
              new Object[] { String.valueOf(H5Utils.getPackageInfo(application, pkgName) != null) });
        } catch (Throwable e) {
          FBLogger.e(TAG, e);
        }
      }
    }
    return ret;
  }

  @Override
  public boolean onHandleEvent(BNEvent event) {
    boolean handle = false;
    String action = event.getAction();
    if (TextUtils.equals(CHECK_EXT_APP, action)) {
      handle = true;
      JSONObject eventArgs = null;
      try {
        // Empty or null arguments reply {"error":2} but still count as handled.
        if (TextUtils.isEmpty(event.getArgs())) {
          event.sendNativeResultToMainLooper("{\"error\":2}");
        } else {
          eventArgs = new JSONObject(event.getArgs());
          event.sendNativeResultToMainLooper(installedApp(eventArgs));
        }
      } catch (JSONException e) {
        FBLogger.e(TAG, e);
        handle = false;
      }
    }
    return handle;
  }

  @Override
  public void onPrepare(BNEventFilter filter) {
    filter.addAction(CHECK_EXT_APP);
  }
}
