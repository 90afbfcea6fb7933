/*
 * Collects stateless helpers for the push client: querying a settings content provider, checking
 * runtime permissions, detecting whether this app is in the foreground, and deriving a client
 * type. The static useProviderConfig flag gates the provider-backed push link lookup here and the
 * gateway lookup in PushRpcConfig; getCnsServerUrl queries the provider regardless of it.
 */
package com.alipay.pushsdk.util;

import android.Manifest.permission;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.pushsdk.util.log.LogUtil;

import java.util.HashMap;
import java.util.List;

public class PushUtil {
    
    /**
     * Returns column 0 of the first row when the query yields at least one row, otherwise def; the
     * cursor is closed on both paths, but exceptions from the query itself reach the caller.
     */
    public static String queryProviderString(Context context, String uri, String def) {
        Cursor cursor = context.getContentResolver().query(Uri.parse(uri), null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                def = cursor.getString(0);
            }
            cursor.close();
        }
        return def;
    }
    
    public static void logDebug(String tag, String message) {
        LoggerFactory.getTraceLogger().debug(tag, message);
    }
    
    /**
     * An empty top package, as when the task permission is denied, counts as background, while a
     * null context returns false.
     */
    public static boolean isAppInBackground(Context context) {
        boolean inBg = false;
        if (context == null) {
            LogUtil.e("isAppInBackground context is null");
            return false;
        }
        String pkg = context.getPackageName();
        String topPkg = getTopPackageName(context);
        if (TextUtils.isEmpty(topPkg) || !topPkg.equals(pkg)) {
            inBg = true;
        }
        return inBg;
    }
    
    /**
     * Below API level 23 this returns true without checking, since permissions were granted at
     * install time; from 23 on, a null context means not granted.
     */
    private static boolean checkPermission(String permission, Context context) {
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= 23) {
            if (context == null) {
                granted = false;
            }
            else {
                granted = (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) ? true : false;
            }
        }
        return granted;
    }
    
    public static boolean hasPhoneStatePermission(Context context) {
        return checkPermission(permission.READ_PHONE_STATE, context);
    }
    
	public static boolean useProviderConfig = false;

	// try to get push link host and port from provider
	public static HashMap<String, String> getPushLinkConfig(Context context) {
		HashMap<String, String> config = null;
		if (useProviderConfig) {
			String host = PushUtil.queryProviderString(context,
					"content://com.alipay.setting/pushlink_host", "");
			String port = PushUtil.queryProviderString(context,
					"content://com.alipay.setting/pushlink_port", "");
			// The port must be all digits, so "8080" yields a map while "80a" or an empty string
			// yields null.
			if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(port) && TextUtils.isDigitsOnly(port)) {
				config = new HashMap<String, String>();
				config.put("host", host);
				config.put("port", port);
			}
		}
		return config;
	}
	
	public final static String getCnsServerUrl(Context context){
		return PushUtil.queryProviderString(context,
				"content://com.alipay.setting/cnsServerUrl", "");
	}
	
	/**
	 * Maps two specific package names to their client-type labels; any other package or a null
	 * context gives an empty string.
	 */
	public static String getClientType(Context context) {
		String clientType = "";

		if (context != null) {
			String pkg = context.getPackageName();

			if (pkg != null && pkg.equals("com.eg.android.AlipayGphoneRC")) {
				clientType = "alipayclient-rc";
			} else if (pkg != null && pkg.equals("com.eg.android.AlipayGphone")) {
				clientType = "alipayclient";
			}
		}

		return clientType;
	}
	
	private static String getTopPackageName(Context context) {
        String pkg = null;
        if (context == null) {
            return pkg;
        }
        boolean hasPermission = checkPermission(permission.GET_TASKS, context);
        if (!hasPermission) {
            return pkg;
        }
        try
        {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the single most recent task is requested, and its top activity's package is
            // taken as the foreground app.
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
            if (!taskList.isEmpty()) {
                RunningTaskInfo runningTaskInfo = taskList.get(0);
                ComponentName cn = runningTaskInfo.topActivity;
                if (cn != null) {
                    pkg = cn.getPackageName();
                }
            }
        } catch (Exception e) {
            LogUtil.printErr(e);
        }
        return pkg;
    }
    
}
