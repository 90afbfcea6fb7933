/*
 * Works out the ad code and overseas flag for ad requests, checks client version ranges and rule
 * types for space objects, and remembers the last ad code for each space. Location comes first
 * from the caller's parameter map under "adCode" and "overseasCity". Only when that is missing is
 * a request sent to the LBS service, whose listener stores the result in a static field shared by
 * every caller. saveAdCode and isLocationChanged use the same "adcode_"-prefixed cache key, so a
 * space's change check compares against the adCode last saved for it.
 */
package com.alipay.android.phone.businesscommon.advertisement.biz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceRuleInfo;
import com.alipay.mobile.beehive.util.SimpleSecurityCacheUtil;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.lbs.LBSRequestRule;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnLBSLocationListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告位地点信息处理类
 */
public final class AdLocationHelper {
    /**
     * Looked up once when the class loads and may be null, in which case requestLocation sends
     * nothing and just returns the cached value.
     */
    private static LBSLocationManagerService locationService;

    /**
     * Last location the listener delivered with a non-empty adCode. It is shared by all callers
     * and replaced but never cleared, so later reads get the most recent success.
     */
    private static LbsInfo cachedLbsInfo;

    static {
        locationService = (LBSLocationManagerService) LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext().findServiceByInterface(LBSLocationManagerService.class.getName());
    }

    /**
     * 请求地理位置
     */
    private static LbsInfo requestLocation() {
        // Asks for address and reverse-geocode data and lets the service answer from its location
        // and reverse-geocode caches.
        LBSLocationRequest request = new LBSLocationRequest();
        request.setBizType("cdp");
        request.setNeedAddress(true);
        request.setReGeoLevel(4);
        request.setCacheTimeInterval(1000 * 60 * 30); // 缓存30分钟
        request.setTimeOut(1000 * 10); // 10秒超时
        request.setRequestRule(LBSRequestRule.locationCacheAndReGeoCache());
        OnLBSLocationListener listener = new OnLBSLocationListener() {
            @Override
            public void onLocationUpdate(LBSLocation lbsLocation) {
                try {
                    // Updates without an adCode are ignored, so they never overwrite an earlier
                    // good value.
                    if (lbsLocation != null && !TextUtils.isEmpty(lbsLocation.getAdCode())) {
                        LbsInfo info = new LbsInfo();
                        info.adCode = lbsLocation.getAdCode();
                        if (null != lbsLocation.getReGeocodeResult()) {
                            // overseasCity stays false when there is no reverse-geocode result.
                            info.overseasCity = !lbsLocation.getReGeocodeResult().isChineseMainLand();
                        }
                        cachedLbsInfo = info;
                        LogUtil2.logMessage("onLocationUpdate " + info.adCode + " " + info.overseasCity);
                    }
                } catch (Exception e) {
                    LogUtil2.logThrowable(e);
                }
            }

            @Override
            public void onLocationFailed(int status) {
                LogUtil2.logWarning("onLocationFailed " + status);
            }
        };
        if (locationService != null) {
            // 发起定位请求
            locationService.locationWithRequest(request, listener);
        }
        LogUtil2.logMessage("queryCurrentLBSInfo:" + cachedLbsInfo);
        // Returns whatever cachedLbsInfo holds once locationWithRequest returns. With no earlier
        // successful update, this is null.
        return cachedLbsInfo;
    }

    /**
     * 请求参数里的地理位置和请求地理位置
     */
    public static LbsInfo resolveLbsInfo(Map<String, String> allExtParams) {
        // The parameters win: the location service is asked only when the map lacks a non-empty
        // adCode.
        LbsInfo result = parseLbsInfo(allExtParams);
        if (result == null) {
            result = requestLocation();
        }
        return result;
    }

    /**
     * 获取AD Code
     */
    public static String resolveAdCode(Map<String, String> extInfos, String extLocationKey) {
        // A top-level "adCode" entry takes priority, even if the JSON under extLocationKey holds
        // another one.
        String adCodeStr = extInfos != null ? extInfos.get("adCode") : null;
        if (adCodeStr == null && extInfos != null && extInfos.get(extLocationKey) != null) {
            try {
                // Example: with no "adCode" key and extInfos.get(extLocationKey) equal to
                // {"adCode":"123"}, the result is "123". Malformed JSON is logged and null is
                // returned.
                Map<String, String> location =
                    JSON.parseObject(extInfos.get(extLocationKey),
                        new TypeReference<Map<String, String>>() {
                        });
                adCodeStr = location.get("adCode");
            } catch (Exception e) {
                LogUtil2.logError("resolveAdcodeFromExtInfo parse json error ", e);
            }
        }
        return adCodeStr;
    }

    /**
     * 填入adCode等参数
     */
    public static Map<String, String> fillAdCodeParams(Map<String, String> allExtParams, LbsInfo alreadyGotLbsInfo) {
        // If the map already carries a non-empty adCode, it is returned untouched, along with any
        // overseasCity value it has.
        LbsInfo lbsInfo = parseLbsInfo(allExtParams);
        if (lbsInfo == null) {
            if (alreadyGotLbsInfo == null) {
                // The location service is asked only when neither the map nor the caller supplies
                // a location.
                alreadyGotLbsInfo = requestLocation();
            }
            if (alreadyGotLbsInfo != null) {
                // The caller's map is written in place, and a new map is created only for null. If
                // no location is found at all, the input, possibly null, comes back unchanged.
                if (allExtParams == null) {
                    allExtParams = new HashMap<String, String>();
                }
                allExtParams.put("adCode", alreadyGotLbsInfo.adCode);
                // Stored as "true" or "false", the form that parseLbsInfo reads back.
                allExtParams.put("overseasCity", String.valueOf(alreadyGotLbsInfo.overseasCity));
            }
        }
        return allExtParams;
    }

    /**
     * 保存adCode
     */
    public static void saveAdCode(String spaceCode, String currentAdCode) {
        // Same key that isLocationChanged reads, one entry per space code.
        SimpleSecurityCacheUtil.setString("adcode_" + spaceCode, currentAdCode);
    }

    /**
     * 检查客户端版本
     */
    public static boolean checkClientVersion(SpaceObjectInfo objectInfo) {
        // With no object, no min version or no max version, the check passes.
        if (objectInfo != null && (!StringUtils.isEmpty(objectInfo.clientMinVersion))
            && (!StringUtils.isEmpty(objectInfo.clientMaxVersion))) {
            String curVersion = AppInfo.getInstance().getmProductVersion();
            // Both bounds are inclusive, as traced in isVersionInRange.
            if (isVersionInRange(curVersion, objectInfo.clientMinVersion, objectInfo.clientMaxVersion)) {
                LogUtil2.logMessage("checkVersion passed, adid:" + objectInfo.objectId + " curVersion: " + curVersion
                    + " min:" + objectInfo.clientMinVersion + " max:" + objectInfo.clientMaxVersion);
                return true;
            }
            LogUtil2.logWarning("checkVersion failed, adid:" + objectInfo.objectId + " curVersion: " + curVersion
                + " min:" + objectInfo.clientMinVersion + " max:" + objectInfo.clientMaxVersion);
            return false;
        }
        return true;
    }

    /**
     * 检查地理位置是否改变
     */
    public static boolean isLocationChanged(String spaceCode, LbsInfo lbsInfo) {
        String currentAdCode = null;
        boolean isLocationChanged = false;
        // A missing or empty current adCode never counts as a change.
        if (lbsInfo != null && !TextUtils.isEmpty(lbsInfo.adCode)){
            currentAdCode = lbsInfo.adCode;
        }
        if (TextUtils.isEmpty(currentAdCode)) {
            LogUtil2.logWarning("isLocationChanged:currentAdCode == null,check cancel");
            return isLocationChanged;
        }
        // Only reads the stored value. Until saveAdCode has run for this space, every check with a
        // non-empty adCode reports a change.
        String lastAdCode = SimpleSecurityCacheUtil.getString("adcode_" + spaceCode);
        if (StringUtils.isEmpty(lastAdCode) || !lastAdCode.equals(currentAdCode)) {
            // field为空或地理位置变更
            isLocationChanged = true;
            LogUtil2.logMessage("isLocationChanged:location changed,spaceCode:" + spaceCode + "curAdCode:"
                + currentAdCode + " lastAdCode:" + lastAdCode);
        } else {
            LogUtil2.logMessage("isLocationChanged:loaction same,spaceCode:" + spaceCode + " curAdCode:"
                + currentAdCode);
        }
        return isLocationChanged;
    }

    /**
     * 版本号对比
     */
    private static boolean isVersionInRange(String curVersion, String minVersion, String maxVersion) {
        try {
            String[] curVersionS = curVersion.split("\\.");
            String[] minVersionS = minVersion.split("\\.");
            String[] maxVersionS = maxVersion.split("\\.");
            boolean minValid = false;
            boolean maxValid = false;
            for (int i = 0; i < 3; i++) {
                int cur = Integer.parseInt(curVersionS[i]);
                int min = Integer.parseInt(minVersionS[i]);
                // Equal parts move on to the next part, and on the last part equality passes,
                // which makes the lower bound inclusive. Example: cur 10.1.5 against min 10.1.2
                // ties on 10 and 1, then 5 > 2 sets minValid.
                if ((cur > min) || (i == 2 && cur == min)) {
                    minValid = true;
                    break;
                } else if (cur < min) {
                    minValid = false;
                    break;
                }
            }
            // The upper bound is checked only once the lower bound holds.
            if (minValid) {
                for (int i = 0; i < 3; i++) {
                    int cur = Integer.parseInt(curVersionS[i]);
                    int max = Integer.parseInt(maxVersionS[i]);
                    // Mirrors the lower-bound loop: with max 10.2.0, cur 10.1.5 ties on 10, then 1
                    // < 2 sets maxValid.
                    if ((cur < max) || (i == 2 && cur == max)) {
                        maxValid = true;
                        break;
                    } else if (cur > max) {
                        maxValid = false;
                        break;
                    }
                }
            }
            if (minValid && maxValid) {
                // 最大、最小版本都满足才有效
                return true;
            }
            return false;
        } catch (Exception e) {
            // 数组越界或无法解析都会走到这儿
            return false;
        }
    }

    /**
     * 检查规则是否存在
     */
    public static boolean hasRuleType(List<SpaceRuleInfo> ruleList, String ruleType) {
        // Matches the first rule whose ruleType equals the given type. A null list or an empty
        // type never matches.
        if (ruleList == null || StringUtils.isEmpty(ruleType)) {
            return false;
        }
        for (SpaceRuleInfo rule : ruleList) {
            if (StringUtils.equals(ruleType, rule.ruleType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 从参数提取lbs信息
     */
    private static LbsInfo parseLbsInfo(Map<String, String> allExtParams) {
        if (allExtParams != null && !TextUtils.isEmpty(allExtParams.get("adCode"))) {
            LbsInfo lbsInfo = new LbsInfo();
            lbsInfo.adCode = allExtParams.get("adCode");
            // Any value other than "true" in any letter case, including a missing one, gives
            // false.
            lbsInfo.overseasCity = "true".equalsIgnoreCase(allExtParams.get("overseasCity"));
            return lbsInfo;
        }
        return null;
    }

    /**
     * Location result passed between these helpers: the adCode, plus whether the reverse-geocode
     * result placed it outside the Chinese mainland.
     */
    public final static class LbsInfo {
        /**
         * Ad Code
         */
        public String adCode;

        /**
         * 是否是海外城市
         */
        public boolean overseasCity;

        @Override
        public String toString() {
            return "LBSInfo{" + "adCode='" + adCode + '\'' + ", overSeaCity=" + overseasCity + '}';
        }
    }
}
