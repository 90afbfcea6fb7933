/*
 * Stores app-store flags, timestamps and version markers in the private SharedPreferences file
 * "AppStoreConfig", reached through one lazily created instance. Keys are either global or
 * prefixed with a user id, and sometimes an app id, joined by "_", so each user and app gets
 * separate entries. Every setter writes with apply() and every getter falls back to a fixed
 * default when the key is absent. Version checks compare a stored version string with the current
 * product version from AppInfo, so those flags reset when the product version changes. Debug
 * settings come from a content provider instead.
 */
package com.alipay.mobile.framework.service.ext.openplatform.persist;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.net.Uri;

import com.alipay.mobile.common.helper.ReadSettingServerUrl;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.utils.HistoryAppsUtil;

public class OpenplatformConfig {
	private static final String TAG = "OpenplatformConfig";
	/**
	 * The product version is appended when the class loads, so each version has its own first-time
	 * flag and isFirstTime turns true again after an upgrade.
	 */
	private static final String KeyFirstTime = "APP_STORE_FIRST_TIME_" + AppInfo.getInstance().getmProductVersion();
	private static final String AppStoreConfig = "AppStoreConfig";
	private static final String AppStoreFirstTime = "APP_STORE_FIRST_TIME_";
	private static final String KeyLastLogin = "APP_STORE_LOGIN_VERSION";
	private static final String KeyDeviceUserDownloadRecentList = "key_device_user_download_recentlist";
	private static final String KeyDeviceUserUploadRecentListTime = "key_device_user_upload_recentlist_time";
	private static final String KeyLastAddHomeTime = "key_last_add_home_time";
	private static final String KeyLastDeleteComponentTime = "key_last_delete_component_time";
    private static final String KeyLastCleanPackageTime = "key_last_clean_package_time";
    private static final String KeyDeleteComponentCount= "key_delete_component_count";
    private static final String KeyLastUser = "key_last_user";
    private static final String KeyNeedFetchApps = "key_need_fetch_apps";
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static OpenplatformConfig sOpenplatformConfig = null;
	private SharedPreferences config = null;

	private OpenplatformConfig() {
		Application application = AlipayApplication.getInstance().getApplicationContext();
		// MODE_PRIVATE keeps the preferences file readable only by this app.
		config = application.getSharedPreferences(AppStoreConfig, Context.MODE_PRIVATE);
	}

	public static OpenplatformConfig getInstance() {
		if (sOpenplatformConfig == null) {
			sOpenplatformConfig = new OpenplatformConfig();
		}
		return sOpenplatformConfig;
	}

    private static boolean getConfigBoolean(final Context context, String key) {
        boolean isOpen = false;
        Uri uri = Uri.parse("content://com.alipay.setting/" + key);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{""}, "", new String[0], "");
            if(cursor==null){
                return false;
            }
            if(cursor.moveToNext()){
                isOpen = cursor.getInt(0)==1;
            }
            cursor.close();
        } catch (Exception e) {
            LogCatLog.d(TAG, e.toString());
        }
        return isOpen;
    }

    public boolean isDebug() {
        Application application = AlipayApplication.getInstance().getApplicationContext();
        boolean isDebug = ReadSettingServerUrl.isDebug(application);
        return isDebug;
    }

    /**
     * Outside debug builds this is always false; in debug builds it is true only when the setting
     * provider reports "appcenter_pre" as 1.
     */
    public boolean isPreOpen(){
        boolean isPre =false;
        Application application = AlipayApplication.getInstance().getApplicationContext();
        boolean isDebug = ReadSettingServerUrl.isDebug(application);
        if(isDebug){
            isPre = getConfigBoolean(application, "appcenter_pre");
        }
        return isPre;
    }

	/**
	 * Stores false under the version-specific key, so isFirstTime stays false until the product
	 * version changes.
	 */
	public void setFirstTime() {
		if (config != null) {
			Editor edit = config.edit();
			edit.putBoolean(KeyFirstTime, false);
			edit.apply();
		}
	}

	/**
	 * Defaults to true when the key was never written or no preferences are available.
	 */
	public boolean isFirstTime() {
		boolean falg = true;
		if (config != null) {
			falg = config.getBoolean(KeyFirstTime, true);
		}
		return falg;
	}

	public void setLoginVersion() {
		if (config != null) {
			Editor edit = config.edit();
			// Records the current product version as the last version logged in on this device,
			// for all users.
			edit.putString(KeyLastLogin, AppInfo.getInstance().getmProductVersion());
			edit.apply();
		}
	}

	/**
	 * Returns true unless the stored string equals the current product version, so it becomes true
	 * again after each version change until setLoginVersion runs.
	 */
	public boolean isFirstLoginThisVersion() {
		boolean falg = true;
		if (config != null) {
			String strUserId = config.getString(KeyLastLogin, "");
			falg = !AppInfo.getInstance().getmProductVersion().equals(strUserId);
		}
		return falg;
	}

	public void setUserLoginThisVersion(String userId) {
		if (config != null) {
			Editor edit = config.edit();
			// Per-user variant of the login-version key, e.g. user "u1" writes
			// "u1_APP_STORE_LOGIN_VERSION".
			edit.putString(userId + "_" + KeyLastLogin, AppInfo.getInstance().getmProductVersion());
			edit.apply();
		}
	}

	public boolean isUserFirstLoginThisVersion(String userId) {
		boolean falg = true;
		if (config != null) {
			String strUserId = config.getString(userId + "_" + KeyLastLogin, "");
			falg = !AppInfo.getInstance().getmProductVersion().equals(strUserId);
		}
		return falg;
	}

	/**
	 * One-shot per user: true until setDowloadRecentListConfig stores true under
	 * "<userId>_key_device_user_download_recentlist", false afterwards.
	 */
	public boolean checkNeedDowloadRecentList(String userId) {
		boolean falg = false;
		if (config != null) {
			falg = !config.getBoolean(userId + "_" + KeyDeviceUserDownloadRecentList, false);
		}
		return falg;
	}

	public void setDowloadRecentListConfig(String userId) {
		if (config != null) {
			Editor edit = config.edit();
			edit.putBoolean(userId + "_" + KeyDeviceUserDownloadRecentList, true);
			edit.apply();
		}
	}

	/**
	 * With no stored upload time (0) and count below 7 this returns false. Otherwise it is true
	 * when the stored time lies in the future or more than the HistoryAppsUtil interval has
	 * passed. With time 0 and count 7, the elapsed value is the whole current epoch time.
	 */
	public boolean checkNeedUpLoadRecentList(String userId, int count) {
		long time = 0;
		boolean flag = false;
		if (config != null) {
			time = config.getLong(userId + "_" + KeyDeviceUserUploadRecentListTime, 0);
			if (time != 0 || count >= 7) {
				// A stored time ahead of the clock counts as due, so a clock moved backwards
				// cannot hold back the upload.
				if (time > System.currentTimeMillis()) {
					flag = true;
				} else if (System.currentTimeMillis() - time > HistoryAppsUtil.getUploadHistoryAppsInterval()) {
					flag = true;
				}
			}
		}
		return flag;
	}

	public void setUploadRecentListTime(String userId) {
		if (config != null) {
			Editor edit = config.edit();
			// Storing the current time restarts the interval checked by checkNeedUpLoadRecentList
			// for this user.
			edit.putLong(userId + "_" + KeyDeviceUserUploadRecentListTime, System.currentTimeMillis());
			edit.apply();
		}
	}

    public long getLastDeleteComponentTime(String userId,String appId){
        long time=0;
        if(config!=null){
            // Key has the form "<userId>_<appId>_key_last_delete_component_time"; 0 means no time
            // recorded.
            time= config.getLong(userId + "_" + appId + "_" + KeyLastDeleteComponentTime,0);
        }
        return time;
    }

    public long getApiLastAddTime(String userId,String appId){
        long time=0;
        if(config!=null){
            time= config.getLong(userId + "_" + appId + "_" + KeyLastAddHomeTime,0);
        }
        return time;
    }

    /**
     * Defaults to 0 when no count is stored for this user and app.
     */
    public int getDeleteComponentCount(String userId,String appId){
        int count=0;
        if(config!=null){
            count= config.getInt(userId + "_" + appId + "_" + KeyDeleteComponentCount,0);
        }
        return count;
    }

    /**
     * Global key shared by all users.
     */
    public void setLastCleanPackageTime(long time){
        if(config!=null){
            Editor edit = config.edit();
            edit.putLong(KeyLastCleanPackageTime,time);
            edit.apply();
        }
    }

    public long getLastCleanPackageTime(){
        long time=0;
        if(config!=null){
            time= config.getLong(KeyLastCleanPackageTime,0);
        }
        return time;
    }

    public String getLastUser(){
        // "-1" is returned when no last user has been stored.
        String userid="-1";
        if(config!=null){
            userid= config.getString(KeyLastUser,"-1");
        }
        return userid;
    }

    public void setLastUser(String userid){
        if (config != null) {
            Editor edit = config.edit();
            edit.putString(KeyLastUser, userid);
            edit.apply();
        }
    }

    /**
     * False until setNeedFetchApps(true) has been stored.
     */
    public boolean getNeedFetchApps(){
        boolean needFetch=false;
        if(config!=null){
            needFetch= config.getBoolean(KeyNeedFetchApps,false);
        }
        return needFetch;
    }

    public void setNeedFetchApps(boolean needFetch){
        if (config != null) {
            Editor edit = config.edit();
            edit.putBoolean(KeyNeedFetchApps, needFetch);
            edit.apply();
        }
    }
}
