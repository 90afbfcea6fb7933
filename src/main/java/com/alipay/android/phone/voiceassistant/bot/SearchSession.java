/*
 * Holds the identity and context sent with each voice search and builds the argument sets for the
 * recognizer and for the search request. Process-wide values (device id, client version, last
 * location, contacts permission) live in static fields shared by all sessions. Each session keeps
 * its own sessionId, per-round searchId, city, bank-transfer info and forwarded params. The first
 * session queues a one-time background setup of the static values, and newSearchId must run before
 * buildAsiArgs so the args carry the current round's id.
 */
package com.alipay.android.phone.voiceassistant.bot;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.voiceassistant.core.template.BirdManager;
import com.alipay.apmobilesecuritysdk.DeviceFingerprintService;
import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public final class SearchSession {
    private static String clientVersion;
    static String deviceId;
    private static boolean initialized = false;
    private static boolean canReadContact;
    /**
     * Any session's locationListener writes this as "longitude,latitude", e.g. "120.1,30.2". It
     * stays null until a fix arrives.
     */
    private static String location;
    static boolean taskPending = false;
    String actionSrc;
    String bankTransferSessionInfo;
    String cityCode;
    CityVO currentCity;
    private Map<String, String> extraParams;
    private Map<String, String> launchOptions;
    OnLBSLocationListener locationListener;
    String loginId;
    public String searchId;
    public String sessionId;
    String sessionToken;
    String userId;

    SearchSession(String actionSrc, Map<String, String> extraParams, Map<String, String> launchOptions) {
        this.extraParams = new HashMap<>();
        this.bankTransferSessionInfo = "";
        this.locationListener = new OnLBSLocationListener() {
            public final void onLocationUpdate(LBSLocation lBSLocation) {
                LogCatLog.i("speech", "get location success");
                SearchSession.location = lBSLocation.getLongitude() + "," + lBSLocation.getLatitude();
            }

            public final void onLocationFailed(int i) {
                LogCatLog.i("speech", "get location fail");
            }
        };
        // Checked again inside the task, so when several sessions queue setup before it completes,
        // later runs find initialized set and skip.
        if (!initialized) {
            ThreadHandler.getInstance().addBgTask(new Runnable() {
                public final void run() {
                    if (!SearchSession.initialized) {
                        SearchSession.taskPending = false;
                        try {
                            // The device id is URL-encoded. Any failure, including a missing
                            // service, falls back to a random UUID, so deviceId is always set once
                            // setup runs.
                            SearchSession.deviceId = URLEncoder.encode(((DeviceFingerprintService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(DeviceFingerprintService.class.getName())).getUtdid());
                        } catch (Exception e) {
                            SearchSession.deviceId = UUID.randomUUID().toString();
                        }
                        PackageManager packageManager = AlipayApplication.getInstance().getPackageManager();
                        try {
                            // On failure clientVersion stays null and setup still completes.
                            SearchSession.clientVersion = packageManager.getPackageInfo(AlipayApplication.getInstance().getPackageName(), 0).versionName;
                        } catch (PackageManager.NameNotFoundException e2) {
                            LogCatLog.printStackTraceAndMore(e2);
                        } catch (Exception e3) {
                            LogCatLog.printStackTraceAndMore(e3);
                        }
                        ((AppManageService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AppManageService.class.getName())).updateParentStages(new String[]{"global"});
                        SearchSession.initialized = true;
                    }
                }
            });
        }
        this.actionSrc = actionSrc;
        this.extraParams.clear();
        this.extraParams.putAll(extraParams);
        // Each session gets a new sessionId; searchId stays null until newSearchId runs.
        this.sessionId = UUID.randomUUID().toString();
        this.launchOptions = launchOptions;
    }

    public static String getClientOs() {
        return "android";
    }

    /**
     * Sets canReadContact only when the list names READ_CONTACTS; a list without it leaves the
     * previous value.
     */
    public static void setContactsPermission(List<String> list, boolean z) {
        for (String str : list) {
            if ("android.permission.READ_CONTACTS".equals(str)) {
                canReadContact = z;
            }
        }
    }

    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    public static String getLanguage() {
        return "zh-CN";
    }

    public final void setBankTransferSessionInfo(String bankTransferSessionInfo) {
        // Null or empty becomes ""; other text is URL-encoded, e.g. "a b&c" becomes "a+b%26c".
        if (TextUtils.isEmpty(bankTransferSessionInfo)) {
            bankTransferSessionInfo = "";
        } else {
            bankTransferSessionInfo = URLEncoder.encode(bankTransferSessionInfo);
        }
        this.bankTransferSessionInfo = bankTransferSessionInfo;
    }

    public final void newSearchId() {
        this.searchId = UUID.randomUUID().toString();
    }

    /**
     * RecognitionRunner.start calls this right after newSearchId and puts the JSON into the
     * request's asi_in user data.
     */
    public final String buildAsiArgs() {
        LogCatLog.d("speech", "create new UUID : " + this.searchId);
        // Fields that are still null, such as location before a fix, are left out of the string,
        // because fastjson skips null values by default when serializing.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("loc", location);
            jSONObject.put("uid", this.userId);
            jSONObject.put("location", location);
            jSONObject.put("searchId", this.searchId);
            jSONObject.put("sessionId", this.sessionId);
            jSONObject.put("deviceId", deviceId);
            jSONObject.put("actionSrc", this.actionSrc);
            jSONObject.put("clientOs", "Android");
            jSONObject.put("clientVersion", clientVersion);
        } catch (JSONException e) {
            LogCatLog.printStackTraceAndMore(e);
        }
        String jSONObject2 = jSONObject.toString();
        LogCatLog.i("speech", "asi args : " + jSONObject2);
        return jSONObject2;
    }

    public final Map<String, String> buildSearchArgs() {
        Map hashMap = new HashMap();
        try {
            hashMap.put("loc", location);
            hashMap.put("location", location);
            hashMap.put("city_code", this.cityCode);
            // Only the city field of currentCity is sent; with no current city the value is null.
            hashMap.put("currentCity", this.currentCity != null ? this.currentCity.city : null);
            hashMap.put("deviceId", deviceId);
            hashMap.put("canReadContact", canReadContact ? "true" : "false");
            hashMap.put("clientOs", "Android");
            hashMap.put("bankTransferSessionInfo", this.bankTransferSessionInfo);
            hashMap.put("clientVersion", clientVersion);
            hashMap.put("timezone", getTimeZoneId());
            // The order of puts sets precedence. A forwarded intent param replaces a same-named
            // default above, e.g. an intent extra "timezone" wins over the device zone.
            // bird_params and launchOptions below replace any forwarded key of the same name.
            hashMap.putAll(this.extraParams);
            BirdManager.init();
            hashMap.put("bird_params", BirdManager.getService().birdParams(""));
            // launchOptions is sent as one JSON string, and only when non-empty.
            if (!(this.launchOptions == null || this.launchOptions.isEmpty())) {
                hashMap.put("launchOptions", JSON.toJSONString(this.launchOptions));
            }
        } catch (JSONException e) {
            LogCatLog.printStackTraceAndMore(e);
        }
        LogCatLog.i("speech", "ds in args : " + hashMap.toString());
        return hashMap;
    }
}
