/*
 * Collects static helpers used around account login and app upgrades: reading the current cell
 * tower from the telephony service, comparing dotted numeric version strings, and saving upgrade,
 * download-failure and per-user login settings in a named preference file. Cell lookup picks a GSM
 * or CDMA reader by network type, and for unlisted types tries one and then the other. An upgrade
 * is tracked in three steps: setClickUpgradeTargetVersion stores a target and an install type,
 * checkIsUpgradeSuccess compares the running product version with that target, and
 * removeClickUpgradeTargetVersion clears both. Per-user values sit under keys made by hashing the
 * user id with a fixed suffix, so a reader and its writer must build the same string. The
 * preference accessors log and swallow exceptions and return a default instead of throwing.
 */
package com.alipay.mobile.security.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.CellIdInfo;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.preinstall.env.PreInstall;

/**
 * All members are static and the class holds no instance state; the only mutable static is the
 * forceAbortLogin flag.
 */
public class AuthUtil {
    /**
     * Preference file name; the methods below pass the same name as a literal rather than through
     * this constant, so changing the constant alone changes nothing they read or write.
     */
    public static final String ACCOUNT_AUTH_SP = "com.alipay.android.phone.wallet.accountauth";
    public static final String EMPTY_STRING = "";
    /**
     * Install-type codes stored under upgrade_install_type by setClickUpgradeTargetVersion;
     * getUpgradeInstallType returns NORMAL_INSTALL when none is stored.
     */
    public static final int FORCE_INSTALL = 33;
    public static final int NORMAL_INSTALL = 22;
    public static final int SILENT_INSTALL = 11;
    /**
     * Process-wide in-memory flag that is not persisted, so it starts false in every new process
     * until setForceAbortLoginStatus changes it.
     */
    private static boolean forceAbortLogin = false;
    // Network types for which the cell location is read as a CDMA location
    private static final int[] cdmaNetworkTypes = new int[]{TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A};
    // Network types for which the cell location is read as a GSM location
    private static final int[] gsmNetworkTypes = new int[]{TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_UMTS};

    /**
     * Builds a CDMA cell record: the CellIdInfo lac slot gets the network id, mnc gets the system
     * id, cid gets the base station id, and mcc comes from the first three characters of the
     * network operator string. Returns null when there is no location or when anything throws, for
     * example when the cast fails because the phone reports a GSM location.
     */
    private static CellIdInfo getCdmaCellIdInfo(TelephonyManager tm) {
        int i = 0;
        CellIdInfo ci = null;
        try {
            CellIdInfo ciInfo = new CellIdInfo();
            CdmaCellLocation location = (CdmaCellLocation) tm.getCellLocation();
            if (location == null) {
                LoggerFactory.getTraceLogger().info("AuthUtil", "CdmaCellLocation is null!!!");
                return null;
            }
            int lac = location.getNetworkId();
            String operator = tm.getNetworkOperator();
            // An operator shorter than three characters leaves mcc at 0; for an operator of
            // "12345" mcc becomes 123. A non-numeric prefix throws NumberFormatException, which
            // the outer catch turns into a null result.
            if (operator.length() >= 3) {
                i = Integer.parseInt(operator.substring(0, 3));
            }
            int mnc = location.getSystemId();
            ciInfo.setCid(location.getBaseStationId());
            ciInfo.setMcc(i);
            ciInfo.setMnc(mnc);
            ciInfo.setLac(lac);
            ciInfo.setType("cdma");
            return ciInfo;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AuthUtil", "" + e.getMessage());
        }
        return ci;
    }

    /**
     * True only for the four types in gsmNetworkTypes; types such as LTE match neither list and go
     * to getCellIdInfo's fallback branch.
     */
    private static boolean isGsmNetworkType(int networkType) {
        return isInTypeList(networkType, gsmNetworkTypes);
    }

    /**
     * Linear scan of a small array; an empty list yields false.
     */
    private static boolean isInTypeList(int type, int[] typeList) {
        for (int tmp : typeList) {
            if (type == tmp) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a GSM cell record from the location's lac and cid plus mcc and mnc parsed from the
     * operator string. If the device reports a CDMA location, the cast throws ClassCastException
     * and the outer catch returns null. That null is what lets getCellIdInfo fall back to the CDMA
     * reader.
     */
    private static CellIdInfo getGsmCellIdInfo(TelephonyManager tm) {
        CellIdInfo ci = null;
        try {
            CellIdInfo ciInfo = new CellIdInfo();
            GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
            if (location == null) {
                LoggerFactory.getTraceLogger().info("AuthUtil", "GsmCellLocation is null!!!");
                return null;
            }
            int lac = location.getLac();
            String operator = tm.getNetworkOperator();
            int mcc = 0;
            int mnc = 0;
            // Parsing has its own catch, so a malformed operator string still yields a record with
            // the unparsed fields left at 0 instead of discarding the cid and lac values.
            try {
                if (operator.length() >= 3) {
                    mcc = Integer.parseInt(operator.substring(0, 3));
                }
                // Only characters 3 and 4 are used for mnc: "12345" gives mcc 123 and mnc 45, and
                // a six-character "123456" also gives mnc 45 because the sixth character is not
                // read.
                if (operator.length() >= 5) {
                    mnc = Integer.parseInt(operator.substring(3, 5));
                }
            } catch (Throwable e) {
                if (tm != null) {
                    LoggerFactory.getTraceLogger().error("AuthUtil", "{[info=getCellGsm], [msg=" + tm.getNetworkOperator() + "]}");
                }
                LoggerFactory.getTraceLogger().error("StackTrace", e);
            }
            ciInfo.setCid(location.getCid());
            ciInfo.setMcc(mcc);
            ciInfo.setMnc(mnc);
            ciInfo.setLac(lac);
            ciInfo.setType("gsm");
            return ciInfo;
        } catch (Exception e2) {
            LoggerFactory.getTraceLogger().error("AuthUtil", "" + e2.getMessage());
        }
        return ci;
    }

    private static boolean isCdmaNetworkType(int networkType) {
        return isInTypeList(networkType, cdmaNetworkTypes);
    }

    /**
     * True only when a target version is stored, the running product version is known, and the
     * running version is equal to or newer than the target after padding. For target "10.2" and
     * current "10.2.1", the target is padded to "10.2.0" and the result is true. A non-numeric
     * version part makes compareVersion throw, and that exception is not caught here.
     */
    public static boolean checkIsUpgradeSuccess() {
        String target = getTargetVersion();
        String current = AppInfo.getInstance().getmProductVersion();
        return !TextUtils.isEmpty(target) && !TextUtils.isEmpty(current) && compareVersionIgnoreLength(current, target) >= 0;
    }

    /**
     * Compares part by part as integers and returns the difference of the first unequal pair, so
     * only the sign matters. For example, "10.3" against "10.12" gives 3 - 12 = -9, which treats
     * 10.12 as newer, unlike a string comparison. Returns 0 when all parts match. Callers pass
     * versions with the same number of parts, which compareVersionIgnoreLength arranges; a null
     * argument, or a first version with fewer parts, throws IllegalArgumentException.
     */
    public static int compareVersion(String v1, String v2) {
        int diff = 0;
        String[] version1 = spitString(v1);
        String[] version2 = spitString(v2);
        if (version1 == null || version2 == null) {
            throw new IllegalArgumentException("v1 or v2 should not be null");
        } else if (version1.length < version2.length) {
            throw new IllegalArgumentException("v1 or v2 should not be the same length");
        } else {
            for (int i = 0; i < version1.length; i++) {
                int v11 = Integer.parseInt(version1[i]);
                int v22 = Integer.parseInt(version2[i]);
                if (v11 != v22) {
                    return v11 - v22;
                }
            }
            return diff;
        }
    }

    /**
     * Pads the shorter version with zero parts and delegates to compareVersion, so trailing zeros
     * do not change the outcome. For example, "10.2" against "10.2.1" becomes "10.2.0" against
     * "10.2.1" and returns 0 - 1 = -1, while "10.2" against "10.2.0" returns 0. Null arguments
     * skip the padding and reach compareVersion's null check.
     */
    public static int compareVersionIgnoreLength(String v1, String v2) {
        int i = 0;
        String[] version1 = spitString(v1);
        String[] version2 = spitString(v2);
        if (!(version1 == null || version2 == null || version1.length == version2.length)) {
            // Pad the shorter version with ".0" parts so both have the same length
            boolean bFlag = version1.length > version2.length;
            StringBuilder strTmp = new StringBuilder(bFlag ? v2 : v1);
            // Number of ".0" parts to append, for example 2 when comparing "1" with "1.0.0".
            int length = Math.abs(version1.length - version2.length);
            while (i < length) {
                strTmp.append(".0");
                i++;
            }
            if (bFlag) {
                v2 = strTmp.toString();
            } else {
                v1 = strTmp.toString();
            }
        }
        return compareVersion(v1, v2);
    }

    /**
     * Prefixes the message with the calling thread's id, as in "[Thread:12] text", so interleaved
     * log lines from several threads can be told apart.
     */
    public static void debug(String tag, String text) {
        StringBuilder sb = new StringBuilder();
        sb.append("[Thread:").append(Thread.currentThread().getId()).append("] ").append(text);
        LoggerFactory.getTraceLogger().debug(tag, sb.toString());
    }

    /**
     * Chooses the reader from the current network type: listed GSM types use getGsmCellIdInfo,
     * listed CDMA types use getCdmaCellIdInfo, and any other type tries GSM first and then CDMA
     * when that returns null. The result can be null in every branch. The phone type is only
     * logged and does not affect the choice.
     */
    public static CellIdInfo getCellIdInfo(Context context) {
        // "phone" is the platform's telephony service name, the value of
        // Context.TELEPHONY_SERVICE.
        TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
        // This placeholder is always replaced by a reader's result or bypassed by the early
        // return, so callers never receive this empty CellIdInfo.
        CellIdInfo cellInfo = new CellIdInfo();
        int networkType = tm.getNetworkType();
        LoggerFactory.getTraceLogger().info("AuthUtil", "getCellIDInfo-->        NetworkType = " + networkType);
        int phoneType = tm.getPhoneType();
        LoggerFactory.getTraceLogger().info("AuthUtil", "getCellIDInfo-->        phoneType = " + phoneType);
        if (isGsmNetworkType(networkType)) {
            cellInfo = getGsmCellIdInfo(tm);
        } else if (isCdmaNetworkType(networkType)) {
            cellInfo = getCdmaCellIdInfo(tm);
        } else {
            CellIdInfo info = getGsmCellIdInfo(tm);
            if (info == null) {
                info = getCdmaCellIdInfo(tm);
            }
            return info;
        }
        return cellInfo;
    }

    /**
     * Serializes the cell record with fastjson so it can be passed on as text; any exception from
     * the lookup or the serialization is logged and yields an empty string.
     */
    public static String getCellIdInfoString(Context context) {
        try {
            return JSON.toJSONString(getCellIdInfo(context));
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("AuthUtil", e);
            return "";
        }
    }

    /**
     * Returns the version saved by setClickInstallCurrentVersion, an empty string when none is
     * saved, or null when the preference store is unavailable or the lookup throws, so callers
     * must handle both empty and null.
     */
    public static String getClickInstallLastVersion() {
        String version = null;
        try {
            APSharedPreferences sp = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.wallet.accountauth");
            if (sp != null) {
                version = sp.getString("upgrade_install_current_version", "");
                LoggerFactory.getTraceLogger().debug("AuthUtil", "getClickInstallLastVersion = " + version);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AuthUtil", "getClickInstallLastVersion", e);
        }
        return version;
    }

    /**
     * Returns the per-user flag written by setCurrentAutoLoginState: 1 for enabled, 0 for
     * disabled, and -1 when the user id is empty, nothing is stored for that user, or the read
     * fails. It reads through the platform SharedPreferences API with the same file name and
     * private mode 0 that the writer uses.
     */
    public static int getCurrentAutoLoginState(String userId) {
        int autoLoginFlag = -1;
        try {
            SharedPreferences sp = LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences("com.alipay.android.phone.wallet.accountauth", 0);
            if (sp != null) {
                if (!TextUtils.isEmpty(userId)) {
                    // The preference key is an MD5 hash of the user id plus a suffix
                    String uProp = MD5Util.encrypt(userId + "UserAutoLogin");
                    if (!TextUtils.isEmpty(uProp)) {
                        if (sp.contains(uProp)) {
                            autoLoginFlag = sp.getInt(uProp, -1);
                        }
                        LoggerFactory.getTraceLogger().debug("AuthUtil", String.format("getCurrentAutoLoginState = %s", new Object[]{Integer.valueOf(autoLoginFlag)}));
                    }
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AuthUtil", "getCurrentAutoLoginState", e);
        }
        return autoLoginFlag;
    }

    /**
     * Returns the counter incremented by recordDownloadFailed and cleared by
     * reInitDownloadFailedCount; it is 0 when nothing was recorded, after a reset, or on error.
     */
    public static int getDownloadFailedCount() {
        int count = 0;
        try {
            APSharedPreferences sp = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.wallet.accountauth");
            if (sp != null) {
                count = sp.getInt("update_download_failed", 0);
                LoggerFactory.getTraceLogger().debug("AuthUtil", "getDownloadFailedCount = " + count);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AuthUtil", "getDownloadFailedCount", e);
        }
        return count;
    }

    /**
     * Same scheme as getDownloadFailedCount, on the separate key written by
     * recordDownloadMd5Failed and cleared by reInitDownloadMd5Failed.
     */
    public static int getDownloadMd5FailedCount() {
        int count = 0;
        try {
            APSharedPreferences sp = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.wallet.accountauth");
            if (sp != null) {
                count = sp.getInt("update_download_md5_failed", 0);
                LoggerFactory.getTraceLogger().debug("AuthUtil", "getDownloadMd5FailedCount = " + count);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AuthUtil", "getDownloadMd5FailedCount", e);
        }
        return count;
    }

    public static boolean getForceAbortLoginStatus() {
        return forceAbortLogin;
    }

    /**
     * Returns the stored upgradeValidTime, or 0 when it is unset or the read fails; because
     * setLastSingleUpgradeTime stores only positive values, a stored time is never 0.
     */
    public static long getLastSingleUpgradeTime() {
        long lastTime = 0;
        try {
            APSharedPreferences sp = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.wallet.accountauth");
            if (sp != null) {
                lastTime = sp.getLong("upgradeValidTime", 0);
                LoggerFactory.getTraceLogger().debug("AuthUtil", "getLastSingleUpgradeTime = " + lastTime);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AuthUtil", "getLastSingleUpgradeTime", e);
        }
        return lastTime;
    }

    /**
     * Asks the pre-install library for the information on every call and logs it; any Throwable,
     * including errors, is caught and turned into an empty string.
     */
    public static final String getPreInstallInfo() {
        String preInstallInfo = "";
        try {
            preInstallInfo = PreInstall.getPreInstallInfo(LauncherApplicationAgent.getInstance().getApplicationContext());
            LoggerFactory.getTraceLogger().debug("AuthUtil", String.format("获取到的预装信息:%s", new Object[]{preInstallInfo}));
            return preInstallInfo;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("AuthUtil", "获取预装信息异常", e);
            return "";
        }
    }

    /**
     * Reads a cached copy from a different preference file than the rest of this class, under
     * preInstallInfoKey, which this class never writes. An absent key, a missing store or any
     * Throwable all give an empty string.
     */
    public static final String getPreInstallInfoFromCache() {
        try {
            APSharedPreferences sp = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "SP_CommonMainProcess");
            if (sp == null) {
                return "";
            }
            String preInstallInfo = sp.getString("preInstallInfoKey", "");
            LoggerFactory.getTraceLogger().info("AuthUtil", "缓存的预装信息:" + preInstallInfo);
            return preInstallInfo;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("AuthUtil", "从缓存获取预装信息异常", e);
            return "";
        }
    }

    /**
     * Joins every frame of the current thread's stack into one line, tag first: with tag "login"
     * the output starts "login-StackTrace: ### " and the frames follow, separated by " ### ". The
     * leading frames belong to the capture call and to this method, before the caller's frames.
     */
    public static String getStackTrace(String tag) {
        String result = "";
        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        if (traces != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(tag).append("-StackTrace:");
            int length = traces.length;
            for (int i = 0; i < length; i++) {
                sb.append(" ### ").append(traces[i].toString());
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * Returns the target saved by setClickUpgradeTargetVersion, an empty string when none is saved
     * or after removeClickUpgradeTargetVersion, and null if the store is unavailable or throws;
     * checkIsUpgradeSuccess returns false for both.
     */
    public static String getTargetVersion() {
        String version = null;
        try {
            APSharedPreferences sp = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.wallet.accountauth");
            if (sp != null) {
                version = sp.getString("upgrade_target_version", "");
                LoggerFactory.getTraceLogger().debug("AuthUtil", "getTargetVersion = " + version);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AuthUtil", "getTargetVersion", e);
        }
        return version;
    }

    /**
     * Returns the install type stored alongside the target version, which is whatever int was
     * passed to setClickUpgradeTargetVersion, and defaults to NORMAL_INSTALL when unset or on
     * error.
     */
    public static int getUpgradeInstallType() {
        int normalInstall = NORMAL_INSTALL;
        try {
            APSharedPreferences sp = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.wallet.accountauth");
            if (sp != null) {
                normalInstall = sp.getInt("upgrade_install_type", NORMAL_INSTALL);
                LoggerFactory.getTraceLogger().debug("AuthUtil", "getUpgradeInstallType = " + normalInstall);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AuthUtil", "getUpgradeInstallType", e);
        }
        return normalInstall;
    }

    /**
     * Reads upgrade_concrete_version, a key separate from the target version and written only by
     * setUpgradeVersion; empty when unset, null on failure.
     */
    public static String getUpgradeVersion() {
        String version = null;
        try {
            APSharedPreferences sp = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.wallet.accountauth");
            if (sp != null) {
                version = sp.getString("upgrade_concrete_version", "");
                LoggerFactory.getTraceLogger().debug("AuthUtil", "getUpgradeVersion = " + version);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AuthUtil", "getUpgradeVersion", e);
        }
        return version;
    }

    /**
     * Produces a short log summary that carries only the auto-login flag, such as "(userInfo !=
     * null, autoLogin:true)", and a fixed marker for null.
     */
    public static String getUserMainInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return "(userInfo == null)";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("(userInfo != null, autoLogin:").append(userInfo.isAutoLogin()).append(")");
        return sb.toString();
    }

    /**
     * Looks up the switch for the currently logged-in user, keyed by the MD5 of that user's id
     * plus a suffix, which matches the key setUserSilentSwitchState builds from an explicit id.
     * Defaults to 1 when nothing is stored. If the auth service or its user info is null, the
     * resulting exception is caught and 1 is returned as well.
     */
    public static int getUserSilentSwitchState() {
        int isSwitch = 1;
        try {
            AuthService authService = (AuthService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
            APSharedPreferences sp = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.wallet.accountauth");
            if (sp != null) {
                String prop = MD5Util.encrypt(authService.getUserInfo().getUserId() + "UserSilentDownSwitch");
                if (!TextUtils.isEmpty(prop)) {
                    isSwitch = sp.getInt(prop, 1);
                }
            }
            LoggerFactory.getTraceLogger().debug("AuthUtil", "getUserSilentSwitchState Switch = " + isSwitch);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AuthUtil", e);
        }
        return isSwitch;
    }

    /**
     * Reads the download URL stored for the current user. Returns null when the store or the auth
     * service is unavailable or the lookup fails, and an empty string when that user has none
     * saved.
     */
    public static String getUserUpgradeDownloadUrl() {
        String result = null;
        try {
            AuthService authService = (AuthService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
            APSharedPreferences sp = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.wallet.accountauth");
            if (sp != null) {
                if (authService != null) {
                    String prop = MD5Util.encrypt(authService.getUserInfo().getUserId() + "upgradeDownloadUrlKey");
                    if (!TextUtils.isEmpty(prop)) {
                        result = sp.getString(prop, "");
                    }
                }
            }
            LoggerFactory.getTraceLogger().debug("AuthUtil", "upgradeDUrl = " + result);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AuthUtil", e);
        }
        return result;
    }

    /**
     * Captures the current stack labelled with methodName and sends the same text to the trace log
     * at debug level and to the behaviour log through writeLoginTraceLog; the tag only affects the
     * trace log.
     */
    public static void logStackTrace(String tag, String methodName) {
        String traces = getStackTrace(methodName);
        debug(tag, traces);
        writeLoginTraceLog(traces);
    }

    /**
     * Removing the key rather than writing 0 makes getDownloadFailedCount fall back to its default
     * of 0, and the next recordDownloadFailed restarts the count at 1.
     */
    public static void reInitDownloadFailedCount() {
        try {
            APSharedPreferences sp = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.wallet.accountauth");
            if (sp != null) {
                sp.remove("update_download_failed");
                sp.commit();
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AuthUtil", "reInitDownloadFailedCount", e);
        }
    }

    public static void reInitDownloadMd5Failed() {
        try {
            APSharedPreferences sp = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.wallet.accountauth");
            if (sp != null) {
                sp.remove("update_download_md5_failed");
                sp.commit();
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AuthUtil", "reInitDownloadMd5Failed", e);
        }
    }

    /**
     * Reads the stored counter, adds one and commits it synchronously; a missing key counts as 0,
     * so the first failure stores 1.
     */
    public static void recordDownloadFailed() {
        try {
            APSharedPreferences sp = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.wallet.accountauth");
            if (sp != null) {
                int count = sp.getInt("update_download_failed", 0) + 1;
                sp.putInt("update_download_failed", count);
                sp.commit();
                LoggerFactory.getTraceLogger().debug("AuthUtil", "recordDownloadFailed = " + count);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AuthUtil", "recordDownloadFailed", e);
        }
    }

    /**
     * Same counting scheme as recordDownloadFailed, on the update_download_md5_failed key read by
     * getDownloadMd5FailedCount.
     */
    public static void recordDownloadMd5Failed() {
        try {
            APSharedPreferences sp = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.wallet.accountauth");
            if (sp != null) {
                int count = sp.getInt("update_download_md5_failed", 0) + 1;
                sp.putInt("update_download_md5_failed", count);
                sp.commit();
                LoggerFactory.getTraceLogger().debug("AuthUtil", "recordDownloadMd5Failed = " + count);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AuthUtil", "recordDownloadMd5Failed", e);
        }
    }

    /**
     * Clears the saved install version so that getClickInstallLastVersion returns an empty string
     * again.
     */
    public static void removeClickInstallLastVersion() {
        try {
            APSharedPreferences sp = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.wallet.accountauth");
            if (sp != null) {
                sp.remove("upgrade_install_current_version");
                sp.commit();
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AuthUtil", "removeClickInstallLastVersion", e);
        }
    }

    /**
     * Removes the target version and its install type in one commit, so afterwards
     * checkIsUpgradeSuccess returns false and getUpgradeInstallType falls back to NORMAL_INSTALL.
     */
    public static void removeClickUpgradeTargetVersion() {
        try {
            APSharedPreferences sp = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.wallet.accountauth");
            if (sp != null) {
                sp.remove("upgrade_target_version");
                sp.remove("upgrade_install_type");
                sp.commit();
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AuthUtil", "setCurrentAutoLoginState", e);
        }
    }

    /**
     * Stores the version only when it is non-empty; a null or empty argument leaves any earlier
     * value in place.
     */
    public static void setClickInstallCurrentVersion(String currentVersion) {
        try {
            APSharedPreferences sp = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.wallet.accountauth");
            if (sp != null && !TextUtils.isEmpty(currentVersion)) {
                sp.putString("upgrade_install_current_version", currentVersion);
                sp.commit();
                LoggerFactory.getTraceLogger().debug("AuthUtil", "setClickInstallCurrentVersion = " + currentVersion);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AuthUtil", "setClickInstallCurrentVersion", e);
        }
    }

    /**
     * Writes the target version and the install type in a single commit, so the pair is stored
     * together. An empty target writes neither and leaves the previous pair untouched.
     */
    public static void setClickUpgradeTargetVersion(String targetVersion, int installType) {
        try {
            APSharedPreferences sp = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.wallet.accountauth");
            if (sp != null && !TextUtils.isEmpty(targetVersion)) {
                sp.putString("upgrade_target_version", targetVersion);
                sp.putInt("upgrade_install_type", installType);
                sp.commit();
                LoggerFactory.getTraceLogger().debug("AuthUtil", "setClickUpgradeTargetVersion = " + targetVersion);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AuthUtil", "setCurrentAutoLoginState", e);
        }
    }

    /**
     * Stores 1 or 0 under the hashed per-user key that getCurrentAutoLoginState reads, and ignores
     * an empty user id. Unlike the other writers it uses apply, which writes to disk
     * asynchronously, while reads in the same process see the new value at once.
     */
    public static void setCurrentAutoLoginState(String userId, boolean autoLoginFlag) {
        try {
            SharedPreferences sp = LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences("com.alipay.android.phone.wallet.accountauth", 0);
            if (sp != null) {
                if (!TextUtils.isEmpty(userId)) {
                    String uProp = MD5Util.encrypt(userId + "UserAutoLogin");
                    if (!TextUtils.isEmpty(uProp)) {
                        sp.edit().putInt(uProp, autoLoginFlag ? 1 : 0).apply();
                        LoggerFactory.getTraceLogger().debug("AuthUtil", String.format("setCurrentAutoLoginState = %s", new Object[]{Boolean.valueOf(autoLoginFlag)}));
                    }
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AuthUtil", "setCurrentAutoLoginState", e);
        }
    }

    public static void setForceAbortLoginStatus(boolean value) {
        forceAbortLogin = value;
    }

    /**
     * Ignores zero and negative times, so the stored value is always positive and 0 remains the
     * getter's unset result.
     */
    public static void setLastSingleUpgradeTime(long validTime) {
        try {
            APSharedPreferences sp = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.wallet.accountauth");
            if (sp != null && validTime > 0) {
                sp.putLong("upgradeValidTime", validTime);
                sp.commit();
                LoggerFactory.getTraceLogger().debug("AuthUtil", "setLastSingleUpgradeTime = " + validTime);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AuthUtil", "setLastSingleUpgradeTime()", e);
        }
    }

    /**
     * Stores non-empty versions only, under upgrade_concrete_version rather than the
     * target-version key that checkIsUpgradeSuccess reads.
     */
    public static void setUpgradeVersion(String targetVersion) {
        try {
            APSharedPreferences sp = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.wallet.accountauth");
            if (sp != null && !TextUtils.isEmpty(targetVersion)) {
                sp.putString("upgrade_concrete_version", targetVersion);
                sp.commit();
                LoggerFactory.getTraceLogger().debug("AuthUtil", "setUpgradeVersion = " + targetVersion);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AuthUtil", "setUpgradeVersion", e);
        }
    }

    /**
     * Takes the user id as an argument instead of asking the auth service; the key must match the
     * one getUserSilentSwitchState derives from the current user's id. A null userId is
     * concatenated as the text "null" and still produces a key.
     */
    public static void setUserSilentSwitchState(int switchResult, String userId) {
        try {
            APSharedPreferences sp = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.wallet.accountauth");
            if (sp != null) {
                String prop = MD5Util.encrypt(userId + "UserSilentDownSwitch");
                if (!TextUtils.isEmpty(prop)) {
                    sp.putInt(prop, switchResult);
                    sp.commit();
                }
            }
            LoggerFactory.getTraceLogger().debug("AuthUtil", "setUserSilentSwitchState Switch = " + switchResult);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AuthUtil", "setUserSilentSwitchState", e);
        }
    }

    /**
     * Stores the URL under the current user's hashed key. A null auth service skips the write
     * without an error, while a null user info throws and is logged. The debug line runs even when
     * nothing was written.
     */
    public static void setUserUpgradeDownloadUrl(String durl) {
        try {
            AuthService authService = (AuthService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
            APSharedPreferences sp = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.wallet.accountauth");
            if (sp != null) {
                if (authService != null) {
                    String prop = MD5Util.encrypt(authService.getUserInfo().getUserId() + "upgradeDownloadUrlKey");
                    if (!TextUtils.isEmpty(prop)) {
                        sp.putString(prop, durl);
                        sp.commit();
                    }
                }
            }
            LoggerFactory.getTraceLogger().debug("AuthUtil", "setUserUpgradeDownloadUrl durl = " + durl);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AuthUtil", "setUserUpgradeDownloadUrl", e);
        }
    }

    /**
     * Splits on literal dots; the backslash is needed because split takes a regular expression,
     * and a bare "." would match every character and leave an empty array. Returns null for null
     * input, which compareVersion turns into an IllegalArgumentException. Split drops trailing
     * empty parts, so "1.2." yields two parts.
     */
    public static String[] spitString(String v) {
        if (v == null) {
            return null;
        }
        return v.split("\\.");
    }

    /**
     * Emits one behaviour event with fixed category, level, case and seed identifiers and the
     * message as its first parameter; each call builds a new Behavor.
     */
    public static void writeLoginTraceLog(String msg) {
        Behavor logger = new Behavor();
        logger.setBehaviourPro("AliLogin");
        logger.setLoggerLevel(2);
        logger.setUserCaseID("UC-ZHAQ-56");
        logger.setSeedID("loginTrace-stackTrace");
        logger.setParam1(msg);
        LoggerFactory.getBehavorLogger().event("event", logger);
    }
}
