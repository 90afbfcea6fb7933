/*
 * Keeps two maps of JS API permission entries, each a level plus a domain whitelist parsed from a
 * JSON object keyed by API name. One map is filled from the device config ("online") and one from
 * the preset ("offline"). setDefaultPermissionConfig loads both: the preset goes to the offline
 * map once, and the device config, or the preset when that is empty, goes to the online map.
 * getAliLevel and urlInWhiteList read the online map first and fall back to the offline one. Each
 * method first calls PatchProxy, and when it reports the call as supported, its result is used
 * instead of the method body.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.permission.H5PermissionInfo;
import com.alipay.mobile.nebula.permission.H5PermissionManager;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5DomainUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.utils.H5JsApiPermissionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class H5PermissionManagerImpl implements H5PermissionManager {
    private static final String TAG = "H5PermissionManagerImpl";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * ONLINE and OFFLINE select which map putConfig fills; with any other apiType the entries are
     * parsed but stored nowhere and no timing is logged.
     */
    private static int ONLINE = 0;
    private static int OFFLINE = 1;

    /**
     * Online entries keyed by API name. Entries are only added or overwritten, never removed, so a
     * key missing from a later config keeps its old value.
     */
    private Map<String, H5PermissionInfo> apiInfoMap = new HashMap<String, H5PermissionInfo>();

    /**
     * Offline (preset) entries keyed by API name, filled the same way as the online map.
     */
    private Map<String, H5PermissionInfo> innerApiInfoMap = new HashMap<String, H5PermissionInfo>();

    public H5PermissionManagerImpl() {

    }

    @Override
    public String getAliLevel(String apiName) {
        String level = "";
        PatchProxyResult result = PatchProxy.proxy(new Object[]{apiName}, this, changeQuickRedirect, false, "getAliLevel(java.lang.String)", new Class[]{String.class}, String.class);
        if (!result.isSupported) {
            // If the online entry exists but its level is empty, the offline lookup below still
            // runs, so an empty online level does not hide a preset level.
            if (!TextUtils.isEmpty(apiName) && apiInfoMap != null && apiInfoMap.get(apiName) != null) {
                H5PermissionInfo item = apiInfoMap.get(apiName);
                if (item != null) {
                    level = item.getLevel();
                    H5Log.d(TAG, "get level from online " + apiName + " " + level);
                }
            }

            if (TextUtils.isEmpty(level)) {
                if (!TextUtils.isEmpty(apiName) && innerApiInfoMap != null && innerApiInfoMap.get(apiName) != null) {
                    H5PermissionInfo item = innerApiInfoMap.get(apiName);
                    if (item != null) {
                        level = item.getLevel();
                        H5Log.d(TAG, "get level from offline " + apiName + " " + level);
                    }
                }
            }

            // An empty apiName, or a name found in neither map with a non-empty level, ends here
            // as "level_none".
            if (TextUtils.isEmpty(level)) {
                H5Log.d(TAG, "not find " + apiName + " set LEVEL_NONE");
                // 没有找到，设置为 level_none
                level = "level_none";
            }
        } else {
            level = (String) result.result;
        }
        return level;
    }

    public void putConfig(String json, int apiType) {
        // An empty json string does nothing, so applying an empty config leaves the target map
        // unchanged.
        if (!PatchProxy.proxy(new Object[]{json, apiType}, this, changeQuickRedirect, false, "putConfig(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported && !TextUtils.isEmpty(json)) {
            try {
                long startTime = System.currentTimeMillis();
                // 先解析level
                JSONObject h5PermissionObj = H5Utils.parseObject(json);
                String level = null;
                JSONArray whiteListJSONArray = null;
                if (h5PermissionObj != null && !h5PermissionObj.isEmpty()) {
                    Set<String> keys = h5PermissionObj.keySet();
                    for (String key : keys) {
                        // Keys whose value is not an object, for example "api": "x", are logged
                        // and skipped.
                        if (TextUtils.isEmpty(key) || !(h5PermissionObj.get(key) instanceof JSONObject)) {
                            H5Log.d(TAG, h5PermissionObj.get(key) + " is not JSONObject is not work");
                            continue;
                        }
                        JSONObject value = (JSONObject)h5PermissionObj.get(key);
                        H5PermissionInfo info = new H5PermissionInfo();
                        // An empty object still stores a fresh H5PermissionInfo with nothing set.
                        // It overwrites any older entry for that key, and getAliLevel then falls
                        // through to the offline map.
                        if (value != null && !value.isEmpty()) {
                            level = H5Utils.getString(value, "level");
                            whiteListJSONArray = H5Utils.getJSONArray(value, "whitelist", null);

                            List<String> whiteList = new ArrayList<String>();
                            if (whiteListJSONArray != null && !whiteListJSONArray.isEmpty()) {
                                for (Object o : whiteListJSONArray) {
                                    // Whitelist items that are not strings are dropped silently.
                                    if (o instanceof String) {
                                        whiteList.add((String) o);
                                    }
                                }
                            }
                            info.setLevel(level);
                            info.setWhiteList(whiteList);
                        }
                        if (apiType == ONLINE) {
                            putOnline(key, info);
                        } else if (apiType == OFFLINE) {
                            putOffline(key, info);
                        }
                    }
                }
                long cost = System.currentTimeMillis() - startTime;
                if (apiType == ONLINE) {
                    H5Log.d(TAG, "put ONLINE config speed time:" + cost);
                } else if (apiType == OFFLINE) {
                    H5Log.d(TAG, "put OFFLINE config speed time:" + cost);
                }

            } catch (Exception e) {
                // A parse error is logged only; entries stored before the failure stay in the map.
                H5Log.e(TAG, e);
            }
        }
    }

    @Override
    public void putOffLineConfig(String json) {
        if (!PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, "putOffLineConfig(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            putConfig(json, OFFLINE);
        }
    }

    /**
     * An empty apiName is ignored; any other key overwrites the existing offline entry.
     */
    public void putOffline(String apiName, H5PermissionInfo info) {
        if (!PatchProxy.proxy(new Object[]{apiName, info}, this, changeQuickRedirect, false, "putOffline(java.lang.String,com.alipay.mobile.nebula.permission.H5PermissionInfo)", new Class[]{String.class, H5PermissionInfo.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(apiName)) {
            innerApiInfoMap.put(apiName, info);
        }
    }

    @Override
    public void putOnLineConfig(String json) {
        if (!PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, "putOnLineConfig(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            putConfig(json, ONLINE);
        }
    }

    /**
     * An empty apiName is ignored; any other key overwrites the existing online entry.
     */
    public void putOnline(String apiName, H5PermissionInfo info) {
        if (!PatchProxy.proxy(new Object[]{apiName, info}, this, changeQuickRedirect, false, "putOnline(java.lang.String,com.alipay.mobile.nebula.permission.H5PermissionInfo)", new Class[]{String.class, H5PermissionInfo.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(apiName)) {
            apiInfoMap.put(apiName, info);
        }
    }

    @Override
    public void setDefaultPermissionConfig() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setDefaultPermissionConfig()", new Class[0], Void.TYPE).isSupported) {
            try {
                H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
                String deviceConfig = "";
                if (configProvider != null) {
                    // The device config is expected to use the same JSON shape that putConfig
                    // parses.
                    deviceConfig = configProvider.getConfig("h5_jsapiPermission");
                    H5Log.debug(TAG, "from config  " + deviceConfig);
                }
                // defaultConfig is static, so the preset is read and stored offline only while it
                // is still empty. If reading it throws, it stays empty and the next call tries
                // again.
                if (TextUtils.isEmpty(defaultConfig)) {
                    try {
                        defaultConfig = H5JsApiPermissionHelper.getPresetPermissionStr();
                        // 第一次读取预置配置,以后直接读变量
                        putOffLineConfig(defaultConfig);
                    } catch (Exception e) {
                        H5Log.e(TAG, e);
                    }
                }

                // 取到就用online，取不到就用内置
                try {
                    // With no device config, the online map receives the same preset, so both maps
                    // hold the same entries.
                    if (TextUtils.isEmpty(deviceConfig)) {
                        deviceConfig = defaultConfig;
                        H5Log.debug(TAG, "from asset  " + deviceConfig);
                    }
                } catch (Exception e) {
                    H5Log.e(TAG, e);
                }

                // The online config is applied on every call and overwrites matching keys.
                putOnLineConfig(deviceConfig);

            } catch (Throwable e) {
                H5Log.e(TAG, e);
            }

        }
    }

    /**
     * 检查白名单
     */
    @Override
    public boolean urlInWhiteList(String apiName, String currentUrl) {
        boolean inWhiteList = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{apiName, currentUrl}, this, changeQuickRedirect, false, "urlInWhiteList(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            inWhiteList = (Boolean) result.result;
        } else if (!TextUtils.isEmpty(apiName) && !TextUtils.isEmpty(currentUrl)) {
            // 白名单不为空的情况下，需要校验
            if ((apiInfoMap != null && apiInfoMap.get(apiName) != null)) {
                List<String> whiteList = apiInfoMap.get(apiName).getWhiteList();
                if (whiteList != null && !whiteList.isEmpty()) {
                    //新版域名白名单规则: 子域名与主域名属于相同的主域名白名单
                    String currenthost= H5DomainUtil.getNewDomainSuffix(currentUrl);
                    inWhiteList =  H5DomainUtil.isInDomain(currenthost, whiteList);
                    return inWhiteList;
                }
            }

            if ((innerApiInfoMap != null && innerApiInfoMap.get(apiName) != null)) {
                List<String> whiteList = innerApiInfoMap.get(apiName).getWhiteList();
                if (whiteList != null && !whiteList.isEmpty()) {
                    //新版域名白名单规则: 子域名与主域名属于相同的主域名白名单
                    String currenthost = H5DomainUtil.getNewDomainSuffix(currentUrl);
                    inWhiteList = H5DomainUtil.isInDomain(currenthost, whiteList);
                    return inWhiteList;
                }
            }
        }
        // Returns false when apiName or currentUrl is empty, or when neither map has a non-empty
        // whitelist for the API.
        return inWhiteList;
    }

    /**
     * Holds the preset JSON after the first successful read. Because it is public and static,
     * every instance shares it.
     */
    public static String defaultConfig = "";

}
