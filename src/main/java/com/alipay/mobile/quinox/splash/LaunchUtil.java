/*
 * Helpers for the launcher activity. They classify how it was started (launcher alias versus
 * normal entry, scheme URI, cashier deep link) from its component name and intent, time the
 * cashier deep-link path from entry to success, and clear the startup-timing preferences. The
 * timing keeps its start in the static sCashierSchemeStartTime, so recordCashierSchemeLaunchTime
 * must be called with 0 before 1 for a measurement to be reported.
 */
package com.alipay.mobile.quinox.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;

/**
 * 处理欢迎页相关的的一些工具类
 */
public class LaunchUtil {
	
    /**
     * Cached after the first PackageManager lookup in cancelStartupTimeCounting.
     */
    private static String versionName;

    private static final String TAG = "LaunchUtil";
    private static final String PARAM_APP_ID = "appId";
    private static final String ACTION_START_APP = "startApp";
    private static final String CERT_PAY_SESSION = "certPaySession";
    private static final String CASHIER_APP = "20000125";
    
    public static boolean sIsCashierSchemeLaunch = false;

    public static boolean sDisableWelcomeFromLocaleHelper = false;

    // 口令进入计时的起点
    private static long sCashierSchemeStartTime = -1;

    
    public static boolean isSchemeLaunch(Activity activity) {
    	boolean flg = false;
        if(activity == null){
            return flg;
        }
    	String clsName = activity.getComponentName().getClassName();
    	// The alias or original launcher class means a scheme launch; the normal entry and any
    	// other class give false.
    	if(LaunchConstants.ALIAS_LAUNCH_ACTIVITY.equals(clsName) || LaunchConstants.ALIAS_LAUNCH_ACTIVITY_ORI.equals(clsName)){
    		flg = true;
    	}else if(LaunchConstants.NORMAL_LAUNCH_ACTIVITY.equals(clsName)){
    		flg = false;
    	}
    	return flg;
    }
    
    /**
     * When the URI has no path, the whole string is percent-decoded and reparsed so that encoded
     * separators can form a path and query; a URI that already has a path is returned unchanged.
     */
    private static Uri decodeUri(Uri uri){
        if(uri == null){
            return null;
        }
    	String path = uri.getPath();
    	if(TextUtils.isEmpty(path)){
    		String uriStr = Uri.decode(uri.toString());
    		return Uri.parse(uriStr);
    	}else{
    		return uri;
    	}
    }
    


    /**
     * 判断是否是收银台口令跳转，3个条件必须同时满足
     * 1. scheme的case是startApp
     * 2. appId是收银台
     * 3. certPay == null
     */
    public static boolean isSchemeForCashier(Activity activity) {
    	if(activity == null){
    		return false;
    	}
        boolean res = false;
    	Intent activityIntent = activity.getIntent();
    	Uri intentUri = null;
    	if(activityIntent != null){
    		intentUri = activityIntent.getData();
    		intentUri = decodeUri(intentUri);
    		boolean isStartAppScheme = false;
    		if(intentUri != null){
    			String uriPath = intentUri.getPath();
    			if(!TextUtils.isEmpty(uriPath)){
    			    try {
						// Drops the leading '/', so "/startApp" becomes "startApp", which is then
						// compared ignoring case.
						String caseStr = uriPath.substring(1); // '/'
						String paramAppId = getAppId(intentUri);
						boolean notCert = true;
						// Checks presence only, so a certPaySession with an empty value is still
						// non-null and rejects the link; getQueryParameter throws on an opaque
						// URI, and the catch below logs that.
						notCert = intentUri.getQueryParameter(CERT_PAY_SESSION) == null;
						// For example, a path of /startApp with appId equal to CASHIER_APP and no
						// certPaySession parameter returns true.
						if (ACTION_START_APP.equalsIgnoreCase(caseStr) && CASHIER_APP.equals(paramAppId) && notCert) {
						    res = true;
						}
					} catch (Throwable e) {
						LoggerFactory.getTraceLogger().error(TAG, e);
					}
    			}
    		}
    	}
    	return res;
    }
    
    public static boolean isLaunchFromSchemeActivity(Activity activity) {
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                return intent.getBooleanExtra(LaunchConstants.ALIPAY_SCHEME_LAUNCHER, false);
            }
        }
        return false;
    }


    /**
     * True whenever the intent carries a data URI whose last path segment isn't "login", including
     * URIs with no path at all; false when there is no data.
     */
    public static boolean isSchemeOrLoginScheme(Intent intent){
    	Uri uri = intent.getData();
    	if(uri!=null){
    		if("login".equals(uri.getLastPathSegment()) == false){
    			return true;
    		}
    	}
    	return false;
    }
    
    public static String getAppId(Uri uri){
        String appId = null;
        if(uri != null){
            String tmpAppId = uri.getQueryParameter(PARAM_APP_ID);
            // An empty appId is treated like a missing one, so callers only ever see null or a
            // non-empty value.
            if(tmpAppId != null && !"".equals(tmpAppId)){
                appId = tmpAppId;
            }
        }
        return appId;
    }

    /**
     * 口令计时，只收银台场景
     *
     * @param collectType 0: start, 1: success, 2: error 
     */
    public static void recordCashierSchemeLaunchTime(int collectType, Activity activity) {
        if (collectType == 0) { // 口令进入的时间点
            sCashierSchemeStartTime = SystemClock.elapsedRealtime();
        } else if (collectType == 1) { // 进入成功的时间点
            // With no recorded start, such as a success reported without a prior 0 or reported
            // twice in a row, this only logs.
            if (sCashierSchemeStartTime <= 0) {
                LoggerFactory.getTraceLogger().info(TAG, "sCashierSchemeStartTime <= 0");
            } else if (activity != null) {
                SharedPreferences sp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(activity.getApplicationContext());
                boolean isLauncherRestarted = sp.getBoolean("performance_startup_alive", false);
                if (!isLauncherRestarted) {
                    // Skipped when performance_startup_alive is set. A start at 10000 ms elapsed
                    // and a success at 12500 give du = 2500, sent as param1 "2500".
                    long du = (SystemClock.elapsedRealtime() - sCashierSchemeStartTime);

                    Performance.Builder builder = new Performance.Builder();
                    builder.setSubType("cashier_scheme_time");
                    builder.setParam1(String.valueOf(du));
                    LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE, builder.build());
                    LoggerFactory.getTraceLogger().info(TAG, "cashier_scheme_time:" + du);
                }
            }
            // Reset after every success call, reported or not, so one start yields at most one
            // measurement.
            sCashierSchemeStartTime = -1;
        } else if (collectType == 2) { // 进入失败的时间点
            sCashierSchemeStartTime = -1;
        }
    }

    public static void cancelStartupTimeCounting(Context context) {
        if(null == context){
            return;
        }
        try {
            SharedPreferences sp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(context.getApplicationContext());

            // If this lookup throws, the exception is logged and the preferences are left
            // untouched.
            if (null == versionName) {
                PackageManager manager = context.getPackageManager();
                PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
            }

            // Removes the generic performance_startup key and sets the per-version
            // "<versionName>_startup" flag to false; apply writes asynchronously.
            String startupKey = versionName + "_startup";
            Editor editor = sp.edit().remove("performance_startup");
            editor.putBoolean(startupKey, false);
            editor.apply();
        }catch(Exception e){
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }
}
