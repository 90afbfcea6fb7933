/*
 * Gathers helpers for URL whitelist checks, client identity, the environment mode read from
 * manifest metadata, and time formatting. filterUrl drives the URL path: it decrypts a JSON array
 * of host patterns from preferences. selectFrom then runs each URL through getUrlHost and
 * isSafeHost. isSafeHost tries fullMatch, fuzzyMatch and the LAN patterns against every pattern.
 * If the app key or the stored patterns are missing, filterUrl hands back its input unchanged, so
 * every URL counts as unmatched.
 */
package com.ali.money.shield.mssdk.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.ali.money.shield.mssdk.common.bean.PatData;
import com.ali.money.shield.mssdk.common.config.ConfigManager2;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wlc.common.utils.DeviceSecurityUtils;
import com.alibaba.wlc.service.bean.ClientInfo;
import com.ut.device.UTDevice;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mtopsdk.mtop.domain.EnvModeEnum;

public class CommonUtil {

    /**
     * Detects an optional module by trying to load one of its classes by name; only
     * ClassNotFoundException is caught.
     */
    private static boolean isClassPresent(String strClassForName) {
        boolean bRet = false;
        try {
            Class.forName(strClassForName);
            bRet = true;
        } catch (ClassNotFoundException localClassNotFoundException) {
        }

        return bRet;
    }

    /**
     * Returns the URLs whose host does not match the stored whitelist patterns.
     */
    public static List<String> filterUrl(Context context, List<String> mWhiteUrlList) {
        List<String> unmatchedUrls = new ArrayList<String>();
        try {
            String key = SecurityGuard.getAppkey(context);
            // Without an app key no pattern can be decrypted, so the caller's own list is returned
            // and all its URLs count as unmatched.
            if (key == null || key.isEmpty()) return mWhiteUrlList;

            String pat = KGB.getKGBConfigStringEnc(context, "url.whitelist", key);
            if (TextUtils.isEmpty(pat)) return mWhiteUrlList;

            JSONArray safeUrlsPattern = JSONArray.parseArray(pat);
            // An empty pattern array or an empty input list leaves the result empty.
            if (safeUrlsPattern != null && !safeUrlsPattern.isEmpty() && !mWhiteUrlList.isEmpty()) {
                unmatchedUrls = selectFrom(mWhiteUrlList, safeUrlsPattern);
            }
        } catch (Exception e) {
            // Any other failure returns an empty list, so no URL is reported.
            LogUtil.error("MSSDK", e.getLocalizedMessage());
        }
        return unmatchedUrls;
    }

    public static boolean fullMatch(String url, String pattern) {
        if (url == null || url.isEmpty() || pattern == null || pattern.isEmpty()) {
            return false;
        }
        return url.equalsIgnoreCase(pattern);
    }

    public static boolean fuzzyMatch(String pattern, String url) {
        if (pattern == null || pattern.isEmpty() || url == null || url.isEmpty()) {
            return false;
        }

        if (pattern.charAt(0) != '*' && pattern.length() > 2) {
            pattern = "." + pattern;
        }

        if (pattern.charAt(0) == '*' && pattern.length() > 3) { // strip the leading '*' of a wildcard pattern
            pattern = pattern.substring(1);
        }
        return url.endsWith(pattern);
    }

    public static ClientInfo getClientInfo(Context context, String secAppkey, String model, String phone, EnvModeEnum envMode) {
        ClientInfo clientInfo = null;
        try {
            // If the lookup throws anything, an empty ClientInfo is used instead; utdid,
            // sdkVersion and umid are set afterwards either way.
            clientInfo = com.alibaba.wlc.common.utils.DeviceUtils.getClientInfo(context, secAppkey, "", "", KGB.envMode);
        } catch (Throwable e) {
            clientInfo = new ClientInfo();
        }

        clientInfo.utdid = UTDevice.getUtdid(context);
        clientInfo.sdkVersion = KGB.CURRENT_KGB_VERSION;
        clientInfo.umid = DeviceSecurityUtils.getSecureToken(context, KGB.envMode);
        return clientInfo;
    }

    public static String getDateStr(long times) {
        Calendar nowyear = Calendar.getInstance();
        nowyear.setTimeInMillis(times);

        Formatter fm = new Formatter(Locale.CHINA);
        // Produces year-month-day followed by 24-hour time with seconds, in the device's default
        // time zone.
        String datestr = fm.format("%1$tY-%1$tm-%1$td %1$tT", nowyear).toString();
        fm.close();
        return datestr;
    }

    public static EnvModeEnum getHostAppEnvMode(Context context) {

        // Defaults to ONLINE. Manifest meta-data ENVMODE "DAILY" selects TEST and "PREONLINE"
        // selects PREPARE, case-insensitively. Any other value, or no entry, keeps ONLINE.
        EnvModeEnum envModeEnum = EnvModeEnum.ONLINE;

        try {
            final PackageManager pm = context.getPackageManager();
            if (pm != null) {
                final PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (pi != null && pi.applicationInfo != null && pi.applicationInfo.metaData != null && pi.applicationInfo.metaData.containsKey("ENVMODE")) {
                    final Bundle info = pi.applicationInfo.metaData;
                    final String to = info.getString("ENVMODE");
                    if (!TextUtils.isEmpty(to)) {
                        if (to.equalsIgnoreCase("DAILY")) {
                            envModeEnum = EnvModeEnum.TEST;
                        } else if (to.equalsIgnoreCase("PREONLINE")) {
                            envModeEnum = EnvModeEnum.PREPARE;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException nofe) {
            nofe.printStackTrace();
        }

        return envModeEnum;
    }

    /**
     * Reports the largest whole unit that reaches one: 90 minutes ago gives 1 hour, and 30 hours
     * ago gives 1 day. A timestamp less than a minute old has a gap of 0 and reports 1 minute.
     */
    public static String getTimeGap(long timeStamp) {
        long now = System.currentTimeMillis();

        int gap = (int) ((now - timeStamp) / (1000 * 60 * 60 * 24));
        if (gap > 0) {
            return String.format("%s天前", gap);
        }

        gap = (int) ((now - timeStamp) / (1000 * 60 * 60));
        if (gap > 0) {
            return String.format("%s小时前", gap);
        }

        gap = (int) ((now - timeStamp) / (1000 * 60));
        if (gap > 0) {
            return String.format("%s分钟前", gap);
        } else {
            return String.format("%s分钟前", (gap + 1));
        }
    }

    public static String getUrlHost(String targetUrl) throws MalformedURLException {
        LogUtil.info("MSSDK", "getUrlHost");

        String urlHost = null;

        if (targetUrl != null && !targetUrl.isEmpty()) {
            URL url;
            if (hasProtocolHeader(targetUrl)) {
                url = new URL(targetUrl);
            } else if (targetUrl.startsWith("http:/")) {
                url = new URL(targetUrl.replaceAll("http:/", "http://"));
            } else if (targetUrl.startsWith("https:/")) {
                url = new URL(targetUrl.replaceAll("https:/", "https://"));
            } else if (targetUrl.startsWith("http:")) {
                url = new URL(targetUrl.replaceAll("http:", "http://"));
            } else if (targetUrl.startsWith("https:")) {
                url = new URL(targetUrl.replaceAll("https:", "https://"));
            } else {
                url = new URL("http://" + targetUrl);
            }
            urlHost = url.getHost().toLowerCase(Locale.getDefault());
        }
        return urlHost;
    }

    public static boolean hasProtocolHeader(String targetUrl) {
        for (String header : PatData.PROTOCAL_HEADERS) {
            if (targetUrl.toLowerCase(Locale.getDefault()).startsWith(header)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isExistApkModule() {
        return isClassPresent("com.ali.money.shield.mssdk.antivirus.impl.AppVirusCheckImpl");
    }

    public static boolean isLANUrl(String url) {

        boolean result = false;
        // Each pattern is compiled on every call and matched with find, so a match anywhere in the
        // string counts.
        for (String lanPat : PatData.LAN_PAT) {
            Pattern lanRegExp = Pattern.compile(lanPat);
            Matcher lanMatcher = lanRegExp.matcher(url);
            boolean lanMatchFound = lanMatcher.find();
            if (lanMatchFound) {
                result = true;
                break;
            }
        }

        return result;
    }

    public static boolean isSafeHost(String url, JSONArray safeUrlsPattern) {

        if (url == null || url.length() == 0) {
            return false;
        }

        // fine-grained matching
        for (Object pattern : safeUrlsPattern) {
            // The LAN check ignores the pattern, so a LAN host passes whenever the array has at
            // least one entry; an empty array rejects every host.
            if (fullMatch(pattern.toString(), url) || fuzzyMatch(pattern.toString(), url) || isLANUrl(url)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the URLs whose host is not safe, in input order; duplicate inputs stay duplicated.
     */
    public static List<String> selectFrom(List<String> mWhiteUrlList, JSONArray urlsPat) throws MalformedURLException {
        List<String> selectedUrls = new ArrayList<String>();

        if (mWhiteUrlList == null || mWhiteUrlList.isEmpty()) {
            return selectedUrls;
        }
        for (String url : mWhiteUrlList) {

            // An unparsable URL cannot be matched, so it is reported as unmatched.
            String host;
            try {
                host = CommonUtil.getUrlHost(url);
            } catch (MalformedURLException e) {
                selectedUrls.add(url);
                continue;
            }
            if (!CommonUtil.isSafeHost(host, urlsPat)) {
                selectedUrls.add(url);
            }
        }
        return selectedUrls;
    }

    public static void synchronizeConfig(Context context) {
        // Builds a fresh ConfigManager2 on each call and asks it to refresh the stored
        // configuration.
        ConfigManager2 configManager = new ConfigManager2(context);
        configManager.updateConfig();
    }

}
