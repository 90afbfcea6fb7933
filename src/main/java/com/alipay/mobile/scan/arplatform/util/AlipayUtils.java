/*
 * Static helpers that give the AR scan feature access to host-framework services, remote config,
 * location, logging, URL opening and per-user flags kept in local storage. Every method first
 * passes its arguments to PatchProxy.proxy with the shared changeQuickRedirect field, and when the
 * returned result is marked supported it returns that result instead of running its own body.
 * Service getters look the service up by interface name through the application's
 * micro-application context on each call and keep nothing cached. Per-user flags for new-user
 * state and whether the intro dialog has been seen are stored as strings in one preferences group,
 * under keys built from the current user id. The setters write those keys, and isNewUser and
 * shouldShowIntroDialog read the same keys back.
 */
package com.alipay.mobile.scan.arplatform.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.distinguishprod.common.service.gw.model.route.RecResPkgModelPB;
import com.alipay.distinguishprod.common.service.gw.model.route.RouteResModelPB;
import com.alipay.distinguishprod.common.service.gw.result.route.EntryStringString;
import com.alipay.distinguishprod.common.service.gw.result.route.MapStringString;
import com.alipay.distinguishprod.common.service.gw.result.route.RouteResResultPB;
import com.alipay.edge.face.EdgeRiskAnalyzer;
import com.alipay.edge.face.EdgeRiskResult;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.config.ArIntroduceConfig;

import java.util.HashMap;
import java.util.Map;

public class AlipayUtils {

    @SuppressWarnings("unused")
    public static final String TAG = "AlipayUtils";

    /**
     * Name of the single preferences group used by both getStringFromSp and putStringToSp, so
     * every key written here lives in the same store.
     */
    private static final String AR_GROUP = "com.alipay.mobile.scan.arplatform.ARSCAN";

    /**
     * Prefix of the new-user key, with the current user id appended to it: user id 123 gives the
     * key isNewUser123, so each account keeps its own flag.
     */
    private static final String KEY_NEW_USER = "isNewUser";

    /**
     * Checked at the start of every method through PatchProxy.proxy; when it takes the call, the
     * proxy's result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /***
     * 将MapStringStringPB转换成Map<String, String>
     * @param mapStringString PB
     * @return
     */
    public static Map<String, String> convertBizVars(MapStringString mapStringString) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mapStringString}, null, changeQuickRedirect, true,
                "convertBizVars(com.alipay.distinguishprod.common.service.gw.result.route.MapStringString)",
                new Class[]{MapStringString.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // Returns null, not an empty map, when the input is null or its entry list is null or
        // empty, so callers must handle null.
        Map<String, String> bizVars = null;
        if (mapStringString != null && mapStringString.entries != null && mapStringString.entries.size() > 0) {
            bizVars = new HashMap<String, String>();
            for (EntryStringString eSS : mapStringString.entries) {
                if (eSS != null) {
                    // Null entries are skipped; if a key repeats, HashMap.put keeps the later
                    // entry's value.
                    bizVars.put(eSS.key, eSS.value);
                }
            }
        }
        return bizVars;
    }

    /**
     * 获取广告服务
     */
    public static AdvertisementService getAdvertisementService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "getAdvertisementService()", new Class[0], AdvertisementService.class);
        return result.isSupported ? (AdvertisementService) result.result
                : (AdvertisementService) AlipayApplication.getInstance()
                        .getMicroApplicationContext()
                        .findServiceByInterface(AdvertisementService.class.getName());
    }

    /**
     * 获取线上配置
     * @param key
     * @return
     */
    public static String getConfig(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true,
                "getConfig(java.lang.String)", new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Stays null when no ConfigService is found. getEdgeInfo and getLbsCacheTimeConfig both
        // treat null as "not configured".
        String flag = null;
        ConfigService configService = (ConfigService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        if (configService != null) {
            flag = configService.getConfig(key);
            Logger.d(TAG, "getConfig: " + key + "=" + flag);
        }
        return flag;
    }

    public static final String getCurUserId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getCurUserId()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        UserInfo userInfo = getCurUserInfo();
        // Without user info this returns the literal string "null", not a null reference, so keys
        // built from it still form, for example isNewUsernull.
        return userInfo != null ? userInfo.getUserId() : "null";
    }

    /**
     * get current user info
     *
     * @return
     */
    public static final UserInfo getCurUserInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getCurUserInfo()",
                new Class[0], UserInfo.class);
        if (result.isSupported) {
            return (UserInfo) result.result;
        }
        UserInfo userInfo = null;
        AuthService authService = (AuthService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(AuthService.class.getName());
        if (authService != null) {
            userInfo = authService.getUserInfo();
            // Falls back to the last logged-in user when the service reports no current user. The
            // result is null only when the service is missing or both calls return null.
            if (userInfo == null) {
                userInfo = authService.getLastLoginedUserInfo();
            }
        }
        return userInfo;
    }

    public static String getEdgeInfo() {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[0], null, changeQuickRedirect, true, "getEdgeInfo()", new Class[0],
                        String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The edge risk check runs only when the remote switch reads "true" in any letter case; a
        // missing config makes the method return null.
        if ("true".equalsIgnoreCase(getConfig("AR_SCAN_FACE_EDGE_YEAR_19"))) {
            try {
                Map<String, String> m = new HashMap<>();
                EdgeRiskResult result = EdgeRiskAnalyzer
                        .getInstance(AlipayApplication.getInstance().getApplicationContext())
                        .getRiskResult("ar_bless_scan", m, 1000);
                Logger.d(TAG,
                        "getEdgeInfo: " + (result == null ? null : result.toStringEx()));
                // Only a non-null result with status 0 yields its sealed data. Any other status, a
                // null result, or any Throwable thrown above falls through to null.
                if (result != null && result.status == 0) {
                    return result.sealedData;
                }
            } catch (Throwable e) {
                Logger.e(TAG, "getEdgeInfo exception", e);
            }
        }
        return null;
    }

    /**
     * 获取最后一次定位信息
     *
     * @return
     */
    public static LBSLocation getLastKnownLocation() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "getLastKnownLocation()", new Class[0], LBSLocation.class);
        if (result.isSupported) {
            return (LBSLocation) result.result;
        }
        LBSLocationManagerService service = MicroServiceUtil
                .getExtServiceByInterface(LBSLocationManagerService.class);
        LBSLocationRequest request = new LBSLocationRequest();
        request.setBizType("AR_PLATFORM");
        request.setNeedAddress(true);
        request.setReGeoLevel(4);
        // The cache interval is in milliseconds and is taken from getLbsCacheTimeConfig on every
        // request.
        request.setCacheTimeInterval(getLbsCacheTimeConfig());
        return service.getLastKnownLocation(request);
    }

    /**
     * 获取getLastKnownLocation方法的缓存时长配置，默认2小时
     */
    private static long getLbsCacheTimeConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "getLbsCacheTimeConfig()", new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // 2H
        long cacheTimeInterval = 2 * 60 * 60 * 1000;
        // The remote value is in seconds and is scaled to milliseconds: "600" becomes 600000. An
        // empty or absent value keeps the 7200000 ms default.
        String config = getConfig("AR_LBS_CACHE_TIME_CONFIG");
        if (!TextUtils.isEmpty(config)) {
            try {
                cacheTimeInterval = Long.parseLong(config) * 1000;
            } catch (Exception e) {
                Logger.e(TAG, "Failed to parse lbs cache time config", e);
            }
        }
        return cacheTimeInterval;
    }

    public static LongLinkSyncService getLongLinkSyncService() {
        PatchProxyResult result = PatchProxy
                .proxy(new Object[0], null, changeQuickRedirect, true,
                        "getLongLinkSyncService()", new Class[0], LongLinkSyncService.class);
        // Uses the same per-call lookup as getAdvertisementService, with nothing cached between
        // calls.
        return result.isSupported ? (LongLinkSyncService) result.result
                : (LongLinkSyncService) AlipayApplication.getInstance()
                        .getMicroApplicationContext()
                        .findServiceByInterface(LongLinkSyncService.class.getName());
    }

    /**
     * get current user's contact account
     *
     * @return
     */
    public static final ContactAccount getMyContactAccount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "getMyContactAccount()", new Class[0], ContactAccount.class);
        if (result.isSupported) {
            return (ContactAccount) result.result;
        }
        ContactAccount myAccount = null;
        SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(SocialSdkContactService.class.getName());
        String uid = getCurUserId();
        // Queries the contact account by the current user id; the result stays null when the
        // contact service cannot be found.
        if (contactService != null && uid != null) {
            myAccount = contactService.queryAccountById(uid);
        }
        return myAccount;
    }

    public static String getProductVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "getProductVersion()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String versionName = null;
        // Reads versionName from this application's own PackageInfo. Any failure, such as
        // NameNotFoundException, is logged and null is returned.
        try {
            Context context = AlipayApplication.getInstance().getApplicationContext();
            PackageInfo pinfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (Exception e) {
            Logger.e(TAG, "failed to getProductVersion", e);
        }
        return versionName;
    }

    /**
     * 从服务端下发的ArScan路由结果中获取识别Type
     * @param routeResResultPB
     * @return
     */
    public static RecResPkgModelPB getRecModelFromRouteResult(RouteResResultPB routeResResultPB) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{routeResResultPB}, null, changeQuickRedirect, true,
                "getRecModelFromRouteResult(com.alipay.distinguishprod.common.service.gw.result.route.RouteResResultPB)",
                new Class[]{RouteResResultPB.class}, RecResPkgModelPB.class);
        if (result.isSupported) {
            return (RecResPkgModelPB) result.result;
        }
        // Only the first route result and its first recognition package are used; later entries
        // are ignored. Null comes back when either list is null or empty, or when the first route
        // is null.
        if (routeResResultPB == null || routeResResultPB.routeResArray == null
                || routeResResultPB.routeResArray.size() <= 0) {
            return null;
        }

        RouteResModelPB model = routeResResultPB.routeResArray.get(0);
        if (model != null && model.recResPkg != null && model.recResPkg.size() > 0) {
            return model.recResPkg.get(0);
        }
        return null;
    }

    public static String getStringFromSp(Context cxt, String key, String defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cxt, key, defaultValue}, null, changeQuickRedirect, true,
                "getStringFromSp(android.content.Context,java.lang.String,java.lang.String)",
                new Class[]{Context.class, String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        String value = null;
        // Opens the shared AR_GROUP store with mode 0 on each call. If the store cannot be
        // obtained, the method returns null, not defaultValue.
        APSharedPreferences sharedPreferences = SharedPreferencesManager
                .getInstance(cxt, AR_GROUP, 0);
        if (sharedPreferences != null) {
            value = sharedPreferences.getString(key, defaultValue);
        }
        return value;
    }

    public static boolean isLowEndDevice() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "isLowEndDevice()",
                new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The device counts as low end if the log context flags it as such or if its performance
        // score is below 2013; either condition alone is enough.
        return LoggerFactory.getLogContext().isLowEndDevice()
                || LoggerFactory.getLogContext().getDevicePerformanceScore() < 2013;
    }

    /**
     * 判断是不是新用户
     *
     * @return false:not new user/ true:new user
     */
    public static boolean isNewUser(Context cxt) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cxt}, null, changeQuickRedirect, true,
                "isNewUser(android.content.Context)", new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // A null context is treated as "not a new user".
        if (cxt == null) {
            return false;
        }
        // Any non-empty stored value, whatever its content, marks the user as seen. Calling
        // setNewUserFlag with "" leaves the user counted as new.
        String sp = getStringFromSp(cxt, KEY_NEW_USER + getCurUserId(), null);
        return TextUtils.isEmpty(sp);
    }

    public static void logJsLog(String p1, String p2, String p3) {
        if (PatchProxy.proxy(new Object[]{p1, p2, p3}, null, changeQuickRedirect, true,
                "logJsLog(java.lang.String,java.lang.String,java.lang.String)",
                new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Records one behaviour event under seed ARScan-JS-Log, passing the three caller strings
        // unchanged as params 1 to 3.
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("ARScan-JS-Log");
        behavor.setParam1(p1);
        behavor.setParam2(p2);
        behavor.setParam3(p3);
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    public static void logMonitorView() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "logMonitorView()",
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Records a parameterless behaviour event under seed ARScan-MonitorView.
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("ARScan-MonitorView");
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    /**
     * 通用打开url的方法
     *
     * @param u
     */
    public static void openGeneralUrl(String u) {
        if (PatchProxy.proxy(new Object[]{u}, null, changeQuickRedirect, true,
                "openGeneralUrl(java.lang.String)", new Class[]{String.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        // Strings that start with the app's own scheme prefix go straight to the scheme service.
        // Anything else, such as an https page, is wrapped by openUrl into a container-launch
        // scheme. The argument must not be null, because startsWith is called on it directly.
        if (u.startsWith("alipays")) {
            openScheme(u);
        } else {
            openUrl(u);
        }
    }

    /**
     * 打开scheme
     *
     * @param u
     */
    public static void openScheme(String u) {
        if (PatchProxy.proxy(new Object[]{u}, null, changeQuickRedirect, true,
                "openScheme(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Uri uri = Uri.parse(u);
        SchemeService schemeService = (SchemeService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(SchemeService.class.getName());
        // Does nothing when no scheme service can be found.
        if (schemeService != null) {
            schemeService.process(uri);
        }
    }

    /**
     * 打开url
     *
     * @param u
     */
    public static void openUrl(String u) {
        if (PatchProxy.proxy(new Object[]{u}, null, changeQuickRedirect, true,
                "openUrl(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty input is dropped before any service lookup.
        if (TextUtils.isEmpty(u)) {
            return;
        }
        SchemeService schemeService = (SchemeService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(SchemeService.class.getName());
        Uri uri = Uri.parse(
                "alipays://platformapi/startapp?appId=20000067&showTitleBar=YES&showToolBar=NO&appClearTop=false&url="
                        + Uri.encode(u));
        if (schemeService != null) {
            schemeService.process(uri);
        }
    }

    /**
     * 解析AR码，返回第一个不含"="的数字段，解析失败返回-1
     */
    public static long parseArCodeNew(String arCodePlain) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{arCodePlain}, null, changeQuickRedirect, true,
                "parseArCodeNew(java.lang.String)", new Class[]{String.class}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        if (!TextUtils.isEmpty(arCodePlain)) {
            // Splits on '&' and returns the first non-empty piece without '=' that parses as a
            // long. Pieces that fail to parse are skipped, so "k=v&abc&42" yields 42 and "k=v"
            // yields -1.
            String[] splits = arCodePlain.split("&");
            if (splits.length > 0) {
                for (String s : splits) {
                    if (!TextUtils.isEmpty(s) && !s.contains("=")) {
                        try {
                            return Long.parseLong(s);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        return -1;
    }

    public static void putStringToSp(Context cxt, String key, String value) {
        if (PatchProxy.proxy(new Object[]{cxt, key, value}, null, changeQuickRedirect, true,
                "putStringToSp(android.content.Context,java.lang.String,java.lang.String)",
                new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        APSharedPreferences sharedPreferences = SharedPreferencesManager
                .getInstance(cxt, AR_GROUP, 0);
        if (sharedPreferences != null) {
            // Commits right after each put; nothing is written when the store cannot be obtained.
            sharedPreferences.putString(key, value);
            sharedPreferences.commit();
        }
    }

    public static void setIntroDialogShown(Context context, ArIntroduceConfig config) {
        if (PatchProxy.proxy(new Object[]{context, config}, null, changeQuickRedirect, true,
                "setIntroDialogShown(android.content.Context,com.alipay.mobile.scan.arplatform.config.ArIntroduceConfig)",
                new Class[]{Context.class, ArIntroduceConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context == null || config == null) {
            return;
        }

        // The key joins user id, title, start time and stop time: user 123, title Spring and times
        // 100 and 200 give 123Spring_100_200. It must match the key that shouldShowIntroDialog
        // reads, so both key builders have to change together.
        AlipayUtils.putStringToSp(context,
                getCurUserId() + config.title + "_" + config.startTime + "_" + config.stopTime,
                "true");
    }

    /**
     * 设置新用户标识位
     */
    public static void setNewUserFlag(Context cxt, String value) {
        if (PatchProxy.proxy(new Object[]{cxt, value}, null, changeQuickRedirect, true,
                "setNewUserFlag(android.content.Context,java.lang.String)",
                new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cxt == null) {
            return;
        }
        // Writes the same isNewUser-plus-user-id key that isNewUser reads; any non-empty value
        // ends the new-user state for that account.
        putStringToSp(cxt, KEY_NEW_USER + getCurUserId(), value);
    }

    public static boolean shouldShowIntroDialog(Context context, ArIntroduceConfig config) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, config}, null, changeQuickRedirect, true,
                "shouldShowIntroDialog(android.content.Context,com.alipay.mobile.scan.arplatform.config.ArIntroduceConfig)",
                new Class[]{Context.class, ArIntroduceConfig.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (context == null || config == null) {
            return false;
        }

        // When TimeUtils.matchTimestamp rejects the config's start and stop times, the method
        // returns false before storage is read.
        if (!TimeUtils.matchTimestamp(config.startTime, config.stopTime)) {
            return false;
        }

        String value = getStringFromSp(context,
                getCurUserId() + config.title + "_" + config.startTime + "_" + config.stopTime,
                null);

        // The dialog shows only while nothing is stored under the per-user, per-config key that
        // setIntroDialogShown writes. A new title or time range produces a new key, so the dialog
        // shows again.
        return TextUtils.isEmpty(value);
    }

}
