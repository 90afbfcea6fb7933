package com.alipay.mobile.about.service;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.about.UpdateInfo;
import com.alipay.mobile.framework.service.ext.about.UpgradeSyncInfo;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobileappcommon.biz.rpc.upgrade.model.ClientUpgradeReq;
import com.alipay.mobileappcommon.biz.rpc.upgrade.model.ClientUpgradeRes;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Helpers of the client upgrade: the upgrade check request, the checks of the server's answer
 * (valid, for this network, for this user), the conversion of the other upgrade messages into
 * the check's answer, and the quiet time after an upgrade dialog (set by the server, in hours).
 */
public class UpdateUtils {
    private static final String TAG = "UPDATE";
    private static final String PREFS = "about_upgrade";
    private static final String KEY_POP_TIME = "pop_upgrade_dialog_time";
    private static final String KEY_INTERVAL = "upgrade_time_interval";

    private static Context appContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    private static SharedPreferences prefs() {
        return appContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String currentUserId() {
        try {
            AuthService authService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AuthService.class.getName());
            UserInfo userInfo = authService != null ? authService.getUserInfo() : null;
            return userInfo != null ? userInfo.getUserId() : null;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            return null;
        }
    }

    /** "WIFI", "MOBILE" or null (no network). */
    private static String currentNetType() {
        ConnectivityManager cm = (ConnectivityManager) appContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return null;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    /**
     * The upgrade check request of this client; the bundle's entries ("scene" ...) go into the
     * request's ext infos, and "scene" also into its scene.
     */
    public static ClientUpgradeReq buildClientUpgradeReq(Bundle ext) {
        ClientUpgradeReq req = new ClientUpgradeReq();
        req.osType = "android";
        req.osVersion = Build.VERSION.RELEASE;
        req.productId = AppInfo.getInstance().getProductID();
        req.productVersion = AppInfo.getInstance().getProductVersion();
        req.clientId = DeviceInfo.getInstance().getClientId();
        req.did = DeviceInfo.getInstance().getmDid();
        req.mobileModel = Build.MODEL;
        req.mobileBrand = Build.BRAND;
        req.netType = currentNetType();
        req.userId = currentUserId();
        Map<String, String> extInfos = new HashMap<String, String>();
        if (ext != null) {
            for (String key : ext.keySet()) {
                Object value = ext.get(key);
                if (value != null) {
                    extInfos.put(key, String.valueOf(value));
                }
            }
            req.scene = ext.getString("scene");
        }
        req.extInfos = extInfos;
        return req;
    }

    /**
     * Whether the answer can be acted on: no upgrade (201), or an upgrade with its version and
     * download address.
     */
    public static boolean checkRPCDataIsValid(ClientUpgradeRes res) {
        if (res == null) {
            return false;
        }
        if (res.resultStatus == 201) {
            return true;
        }
        boolean valid = !TextUtils.isEmpty(res.upgradeVersion) && !TextUtils.isEmpty(res.downloadURL);
        if (!valid) {
            LoggerFactory.getTraceLogger().warn(TAG, "invalid upgrade answer: " + res.resultStatus);
        }
        return valid;
    }

    /** The same check for an upgrade message that came by sync. */
    public static boolean checkSyncDataIsValid(UpgradeSyncInfo info) {
        if (info == null) {
            return false;
        }
        return info.resultStatus == 201 || (!TextUtils.isEmpty(info.upgradeVersion) && !TextUtils.isEmpty(info.downloadURL));
    }

    /**
     * Whether the client's network fits the network the server names for the upgrade: none named
     * (or "ALL") fits any network; otherwise the names must match ("WIFI" ...).
     */
    public static boolean checkNetWorkCondition(String netType) {
        if (TextUtils.isEmpty(netType) || "ALL".equalsIgnoreCase(netType)) {
            return true;
        }
        String current = currentNetType();
        return current != null && netType.toUpperCase().contains(current);
    }

    /** Whether the upgrade is for the logged-in user (or for every user, when none is named). */
    public static boolean checkUserIdCondition(String userId) {
        return TextUtils.isEmpty(userId) || TextUtils.equals(userId, currentUserId());
    }

    public static ClientUpgradeRes convert(UpdateInfo info) {
        if (info == null) {
            return null;
        }
        ClientUpgradeRes res = new ClientUpgradeRes();
        res.resultStatus = info.resultStatus;
        res.memo = info.memo;
        res.newestVersion = info.newestVersion;
        res.upgradeVersion = info.upgradeVersion;
        res.downloadURL = info.downloadURL;
        res.fullMd5 = info.fullMd5;
        res.guideMemo = info.guideMemo;
        return res;
    }

    public static ClientUpgradeRes convert(UpgradeSyncInfo info) {
        if (info == null) {
            return null;
        }
        ClientUpgradeRes res = new ClientUpgradeRes();
        res.resultStatus = info.resultStatus;
        res.newestVersion = info.newestVersion;
        res.upgradeVersion = info.upgradeVersion;
        res.downloadURL = info.downloadURL;
        res.fullMd5 = info.fullMd5;
        res.guideTitle = info.guideTitle;
        res.guideMemo = info.guideMemo;
        res.netType = info.netType;
        res.userId = info.userId;
        res.upgradeValidTime = info.upgradeValidTime;
        return res;
    }

    /** The quiet time after an upgrade dialog, in hours (0: none). */
    public static void setUpgradeTimeInterval(int hours) {
        prefs().edit().putInt(KEY_INTERVAL, hours).apply();
    }

    public static void setPopUpgradeDialogTime(long time) {
        prefs().edit().putLong(KEY_POP_TIME, time).apply();
    }

    /** Whether the last upgrade dialog was shown less than the quiet time ago. */
    public static boolean isInUpgradeInterval() {
        int hours = prefs().getInt(KEY_INTERVAL, 0);
        long popTime = prefs().getLong(KEY_POP_TIME, 0);
        if (hours <= 0 || popTime <= 0) {
            return false;
        }
        return System.currentTimeMillis() - popTime < hours * 3600000L;
    }

    /** The activity on top, where an upgrade dialog can show, or null. */
    public static Activity waitForSdkActivity() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        WeakReference<Activity> top = context.getTopActivity();
        Activity activity = top != null ? top.get() : null;
        return activity != null && !activity.isFinishing() ? activity : null;
    }
}
