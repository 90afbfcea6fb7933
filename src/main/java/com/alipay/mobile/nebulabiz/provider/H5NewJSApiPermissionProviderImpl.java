/*
 * Caches per-URL JSAPI permission lists, dynamic route instructions and their expiry times in
 * SecurityCacheService, and answers permission and expiry queries from that cache.
 * handleDynamicRouteByUrl parses a response string and stores each URL's jsapis array, a set of
 * level-none API names and an optional route entry. Expiry times are kept per pure URL both in
 * memory and in the cache. Readers reduce the incoming URL with parsePureUrl so they hit the same
 * keys the writers used. Per-URL entries sit under an owner built from OWNER_PREFIX and userId, so
 * userId must be set first, and a config change wipes that whole owner at once.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.service.common.SecurityCacheService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.provider.H5NewJSApiPermissionProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.model.ExpireTimeInfo;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers itself as a config change listener so a changed clean-cache value can drop the current
 * user's cached permission data.
 */
public class H5NewJSApiPermissionProviderImpl implements ConfigService.ConfigChangeListener, H5NewJSApiPermissionProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    private SecurityCacheService securityCacheService;
    /**
     * In-memory expiry records keyed by pure URL; the same object is updated by both
     * saveJsApiExpireTime and saveRouteExpireTime, so one URL's JSAPI and route times end up in a
     * single record.
     */
    private Map<String, ExpireTimeInfo> expireTimeInfoMap;

    private static final String TAG = "H5NewJSApiPermissionProviderImpl";
    /**
     * Combined with userId to form the cache owner for all per-URL entries, which keeps one user's
     * permissions apart from another's.
     */
    private String OWNER_PREFIX = "jsapipermission_";
    private static final String GROUP = "jsapipermission";
    private String SUFFIX_ROUTE = "_route";
    private String SUFFIX_EXPIRE = "_expire";

    /**
     * Held in milliseconds: ifLevelNoneExpired compares it directly against elapsed milliseconds,
     * while savaLevelNoneApiList divides it by 1000 for the cache lifetime, so the default gives
     * 60 seconds in both places.
     */
    private int mLevelNoneCacheControl = 60 * 1000;  // 默认1min
    private String LEVEL_NONE_OWNER = OWNER_PREFIX + "nebula_level_none";
    private String LEVEL_NONE_GROUP = "jsapipermission_level_none";
    private String LEVEL_NONE_KEY = "jsapi_level_none_key";
    private String LEVEL_NONE_EXPIRE_KEY = "jsapi_level_none_expire_key";
    private String LEVEL_NONE_CONTENT_TYPE = "set";
    /**
     * Rebuilt from scratch on every savaLevelNoneApiList call; hasPermissionByUrl reads the copy
     * stored in the cache, not this field.
     */
    private HashSet<String> mLevelNoneSet = new HashSet<>();

    /**
     * Returned by getKeys; holds the single config key added in the constructor.
     */
    private List<String> mKeys = new ArrayList<>();
    /**
     * Part of every per-URL cache owner key; it is set in the constructor and refreshed on login,
     * and it is never left empty.
     */
    private String userId;

    private static final String CLEAN_CACHE_OWNER = "jsapipermission_clean_owner";
    private static final String CLEAN_CACHE_KEY = "jsapipermission_clean_key";
    /**
     * Lifetime of the clean-cache marker written in onConfigChange, in seconds, since 2592000 /
     * 86400 = 30.
     */
    private static final long DEFAULT_PERIOD = 2592000; // 30 days
    private static final String DEFAULT_CONTENT_TYPE = "txt";

    /**
     * Adds the config key before registering the listener, and resolves userId before any cache
     * key that depends on it can be built.
     */
    public H5NewJSApiPermissionProviderImpl() {
        mKeys.add("h5_newJsapiClearCache");

        ConfigService configService = (ConfigService) NebulaBiz.findServiceByInterface(ConfigService.class.getName());
        if (configService != null) {
            configService.addConfigChangeListener(this);
        }

        updateUserId();

        expireTimeInfoMap = new ConcurrentHashMap<>();

        H5Log.d(TAG, "init userId " + userId);
    }

    /**
     * Looks the service up lazily and memoizes it; a null lookup is not cached, so later calls try
     * again. Like every method here, it first returns PatchProxy's result when the proxy reports
     * the call as supported.
     */
    private SecurityCacheService getSecurityCacheServiceByMemCache() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSecurityCacheServiceByMemCache()", new Class[0], SecurityCacheService.class);
        if (localPatchProxyResult.isSupported) {
            return (SecurityCacheService) localPatchProxyResult.result;
        }
        if (securityCacheService == null) {
            securityCacheService = (SecurityCacheService) NebulaBiz.findServiceByInterface(SecurityCacheService.class.getName());
        }
        return securityCacheService;
    }

    /**
     * Re-reads the user so later reads and writes go to the newly logged-in user's owner key;
     * entries stored under the previous owner are left in place.
     */
    @Override
    public void onReceiveLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onReceiveLogin()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        H5Log.d(TAG, "onReceiveLogin");
        updateUserId();
    }

    /**
     * If the auth service or its user info is missing, the previous userId is kept. The fixed
     * fallback id applies only when the value is still empty, so owner keys never end in an empty
     * or null suffix.
     */
    private void updateUserId() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateUserId()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        H5Log.debug(TAG, "updateUserId");
        AuthService authService = (AuthService) NebulaBiz.findServiceByInterface(AuthService.class.getName());
        if (authService != null) {
            UserInfo userInfo = authService.getUserInfo();
            if (userInfo != null) {
                userId = userInfo.getUserId();
            }
        }

        if (TextUtils.isEmpty(userId)) {
            userId = "2088nebuladefaultuid";
        }
    }

    private String parsePureUrl(String url) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "parsePureUrl(java.lang.String)", new Class[]{String.class}, String.class);
        if (localPatchProxyResult.isSupported) {
            return (String) localPatchProxyResult.result;
        }
        Uri uri = H5UrlHelper.parseUrl(url);
        if (uri != null) {
            String scheme = uri.getScheme();
            String encodedAuthority = uri.getEncodedAuthority();
            String encodedPath = uri.getEncodedPath();
            if (TextUtils.isEmpty(encodedPath)) {
                encodedPath = "/";
            }
            url = scheme + "://" + encodedAuthority + encodedPath;
            H5Log.debug(TAG, "pureUrl " + url);
        }
        return url;
    }

    /**
     * Same as the two-argument form with the level-none freshness check turned off.
     */
    @Override
    public boolean ifExpiredByUrl(String url) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "ifExpiredByUrl(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (localPatchProxyResult.isSupported) {
            return ((Boolean) localPatchProxyResult.result).booleanValue();
        }
        return ifExpiredByUrl(url, false);
    }

    /**
     * Returns true whenever cached data cannot be trusted: no service, no stored record, an
     * unparsable record, or an exception. A zero expiry field means no limit for that part. For
     * example, jsApiExpireTime 0 with routeExpireTime one second in the past reports expired
     * because of the route. With both parts valid, the result is true only when checkLevelNone is
     * set and the level-none snapshot is stale.
     */
    @Override
    public boolean ifExpiredByUrl(String url, boolean checkLevelNone) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{url, Byte.valueOf(checkLevelNone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ifExpiredByUrl(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        if (localPatchProxyResult.isSupported) {
            return ((Boolean) localPatchProxyResult.result).booleanValue();
        }
        SecurityCacheService securityCacheService = getSecurityCacheServiceByMemCache();
        if (securityCacheService == null) {
            H5Log.w(TAG, "ifExpiredByUrl FATAL ERROR null == securityCacheService");
            return true;
        }
        try {
            String pureUrl = parsePureUrl(url);
            String string = securityCacheService.getString(OWNER_PREFIX + userId, pureUrl + SUFFIX_EXPIRE);
            if (TextUtils.isEmpty(string)) {
                H5Log.d(TAG, "expireStr is empty");
                return true;
            }
            ExpireTimeInfo expireTimeInfo = JSONObject.parseObject(string, ExpireTimeInfo.class);
            if (expireTimeInfo == null) {
                H5Log.d(TAG, "expireInfo == null");
                return true;
            }
            long currentTimeMillis = System.currentTimeMillis();
            // The JSAPI part passes if it has no limit or now has not yet passed it; the route
            // check below is reached only in that case.
            if (expireTimeInfo.jsApiExpireTime == 0 || currentTimeMillis <= expireTimeInfo.jsApiExpireTime) {
                if (expireTimeInfo.routeExpireTime == 0 || currentTimeMillis <= expireTimeInfo.routeExpireTime) {
                    // Equivalent to returning checkLevelNone && ifLevelNoneExpired(); without the
                    // flag, level-none staleness is ignored.
                    if (!ifLevelNoneExpired() || !checkLevelNone) {
                        return false;
                    }
                    return true;
                }
                H5Log.d(TAG, "route " +
                        "Expired, routeExpireTime : " + expireTimeInfo.routeExpireTime);
                return true;
            }
            H5Log.d(TAG, "jsApi " +
                    "Expired, jsApiExpireTime : " + expireTimeInfo.jsApiExpireTime);
            return true;
        } catch (Exception e) {
            H5Log.e(TAG, "ifExpiredByUrl save data to securitycache exception ", e);
            return true;
        }
    }

    /**
     * Writes the merged expiry record under url plus the expire suffix. When an older record
     * exists, zero fields are filled from it and the cache lifetime is reset to the seconds left
     * until the later of the two times. Example: the new record has route now+300s and JSAPI 0,
     * and the old one has JSAPI now+600s. JSAPI becomes now+600s and the lifetime becomes 600, so
     * the record outlives the shorter part.
     */
    private void saveExpireInfoBySecurityCacheService(String url, ExpireTimeInfo expireTimeInfo, long cacheControl) {
        if (PatchProxy.proxy(new Object[]{url, expireTimeInfo, new Long(cacheControl)}, this, changeQuickRedirect, false, "saveExpireInfoBySecurityCacheService(java.lang.String,com.alipay.mobile.nebulabiz.model.ExpireTimeInfo,long)", new Class[]{String.class, ExpireTimeInfo.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SecurityCacheService securityCacheService = getSecurityCacheServiceByMemCache();
        if (securityCacheService == null) {
            H5Log.w(TAG, "saveExpireInfoBySecurityCacheService , securityCacheService == null");
            return;
        }
        long max;
        try {
            // 对比已存的时间，存失效时间更久的
            String string = securityCacheService.getString(OWNER_PREFIX + userId, url + SUFFIX_EXPIRE);
            if (!TextUtils.isEmpty(string)) {
                ExpireTimeInfo oldExpireTimeInfo = JSONObject.parseObject(string, ExpireTimeInfo.class);
                if (oldExpireTimeInfo != null) {
                    // The filled fields also change the object held in expireTimeInfoMap, because
                    // the caller passes that same instance.
                    if (expireTimeInfo.jsApiExpireTime == 0) {
                        expireTimeInfo.jsApiExpireTime = oldExpireTimeInfo.jsApiExpireTime;
                    }
                    if (expireTimeInfo.routeExpireTime == 0) {
                        expireTimeInfo.routeExpireTime = oldExpireTimeInfo.routeExpireTime;
                    }

                    if (expireTimeInfo.jsApiExpireTime > expireTimeInfo.routeExpireTime) {
                        max = (expireTimeInfo.jsApiExpireTime - System.currentTimeMillis()) / 1000;
                    } else {
                        max = (expireTimeInfo.routeExpireTime - System.currentTimeMillis()) / 1000;
                    }
                    cacheControl = max;
                }
            }
            securityCacheService.set(OWNER_PREFIX + userId, GROUP, url + SUFFIX_EXPIRE, H5Utils.toJSONString(expireTimeInfo), System.currentTimeMillis(), cacheControl, DEFAULT_CONTENT_TYPE);
        } catch (Exception e) {
            H5Log.e(TAG, "saveExpireInfoBySecurityCacheService exception", e);
        }
    }

    /**
     * Fresh only if the stored name set is non-empty, a positive save timestamp exists, and no
     * more than mLevelNoneCacheControl milliseconds have passed since it. With the 60000 default,
     * a list saved at time t is fresh up to t+60000 ms and expired after that.
     */
    @Override
    public boolean ifLevelNoneExpired() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ifLevelNoneExpired()", new Class[0], Boolean.TYPE);
        if (localPatchProxyResult.isSupported) {
            return ((Boolean) localPatchProxyResult.result).booleanValue();
        }
        SecurityCacheService securityCacheService = getSecurityCacheServiceByMemCache();
        if (securityCacheService == null) {
            return true;
        }
        if (TextUtils.isEmpty(securityCacheService.getString(LEVEL_NONE_OWNER, LEVEL_NONE_KEY))) {
            return true;
        }
        Long l = securityCacheService.get(LEVEL_NONE_OWNER, LEVEL_NONE_EXPIRE_KEY, Long.class);
        if (l == null || l.longValue() <= 0) {
            return true;
        }
        H5Log.d(TAG, "ifLevelNoneExpired mLastTimeCacheLevelNone " + l);
        if (System.currentTimeMillis() - l.longValue() <= ((long) this.mLevelNoneCacheControl)) {
            return false;
        }
        return true;
    }

    /**
     * Keeps only entries with a non-empty "name". The whole level-none owner is removed before the
     * timestamp and the set are written, so keys from an earlier list cannot survive. The
     * timestamp is written first, but ifLevelNoneExpired also requires the set, so both must be
     * present to count as fresh.
     */
    private void savaLevelNoneApiList(JSONArray levelNoneApis) {
        if (PatchProxy.proxy(new Object[]{levelNoneApis}, this, changeQuickRedirect, false, "savaLevelNoneApiList(com.alibaba.fastjson.JSONArray)", new Class[]{JSONArray.class}, Void.TYPE).isSupported) {
            return;
        }
        mLevelNoneSet.clear();
        for (int i = 0; i < levelNoneApis.size(); i++) {
            JSONObject jsonObject = levelNoneApis.getJSONObject(i);
            if (jsonObject == null || jsonObject.isEmpty() || TextUtils.isEmpty(jsonObject.getString("name"))) {
                continue;
            }
            H5Log.d(TAG, "savaLevelNoneApiItem: " + jsonObject.toString());
            mLevelNoneSet.add(jsonObject.get("name").toString());
        }

        SecurityCacheService securityCacheService = getSecurityCacheServiceByMemCache();
        if (securityCacheService != null) {
            securityCacheService.removeByOwner(LEVEL_NONE_OWNER, "ALL");
            long currentTimeMillis = System.currentTimeMillis();
            H5Log.d(TAG, "savaLevelNoneApiList time " + currentTimeMillis);
            securityCacheService.set(LEVEL_NONE_OWNER, LEVEL_NONE_GROUP, LEVEL_NONE_EXPIRE_KEY, currentTimeMillis, currentTimeMillis, (long) (mLevelNoneCacheControl / 1000), LEVEL_NONE_CONTENT_TYPE);
            securityCacheService.set(LEVEL_NONE_OWNER, LEVEL_NONE_GROUP, LEVEL_NONE_KEY, mLevelNoneSet, System.currentTimeMillis(), (long) (mLevelNoneCacheControl / 1000), LEVEL_NONE_CONTENT_TYPE);
        }
    }

    @Override
    public boolean ifExpiredByGroupId(String groupId) {
        return false;
    }

    @Override
    public int hasPermissionByGroupId(String groupId, String jsapiName, JSONObject option) {
        return 0;
    }

    /**
     * Returns 1 when the API is granted, 0 when a URL list exists but lacks it, and 2 when data is
     * missing or reading fails. The level-none set is checked first and applies to every URL. If
     * that set is absent from the cache, the result is 2 even when a list is stored for the URL.
     */
    @Override
    public int hasPermissionByUrl(String url, String jsapiName, JSONObject option) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{url, jsapiName, option}, this, changeQuickRedirect, false, "hasPermissionByUrl(java.lang.String,java.lang.String,com.alibaba.fastjson.JSONObject)", new Class[]{String.class, String.class, JSONObject.class}, Integer.TYPE);
        if (localPatchProxyResult.isSupported) {
            return ((Integer) localPatchProxyResult.result).intValue();
        }

        SecurityCacheService securityCacheService = getSecurityCacheServiceByMemCache();
        if (securityCacheService == null) {
            H5Log.w(TAG, "hasPermissionByUrl FATAL ERROR null == securityCacheService");
            return 2;
        }
        try {
            // 检测是否在level_none列表当中
            HashSet jsApisLevelNoneSet = securityCacheService.get(LEVEL_NONE_OWNER, LEVEL_NONE_KEY, HashSet.class);
            if (jsApisLevelNoneSet == null) {
                H5Log.w(TAG, "hasPermissionByUrl jsApisLevelNoneSet == null so degrade");

                return 2;
            }
            if (jsApisLevelNoneSet != null && !jsApisLevelNoneSet.isEmpty() && jsApisLevelNoneSet.contains(jsapiName)) {
                H5Log.d(TAG, "hasPermissionByUrl bingo level_none");
                return 1;
            }

            String pureUrl = parsePureUrl(url);
            String jsApisStr = securityCacheService.getString(OWNER_PREFIX + userId, pureUrl);
            H5Log.d(TAG, "hasPermissionByUrl url " + url + ", pureUrl " + pureUrl + " jsApisStr " + jsApisStr);
            JSONArray jsApis = H5Utils.parseArray(jsApisStr);
            // A null parse means nothing is stored for this URL, which gives 2. An empty stored
            // array is a real answer and gives 0, because saveInfoBySecurityCacheService stores
            // empty arrays and rejects only null.
            if (jsApis == null) {
                H5Log.w(TAG, "hasPermissionByUrl NORMAL ERROR jsApis empty");
                return 2;
            } else if (jsApis.size() == 0) {
                return 0;
            } else {
                for (int i = 0; i < jsApis.size(); i++) {
                    // Entries are matched by their "name" field, the same field
                    // savaLevelNoneApiList uses for the level-none set.
                    if (TextUtils.equals(jsapiName, H5Utils.getString(jsApis.getJSONObject(i), "name"))) {
                        H5Log.d(TAG, "hasPermissionByUrl bingo");
                        return 1;
                    }
                }
                return 0;
            }
        } catch (Exception e) {
            H5Log.e(TAG, "hasPermissionByUrl get data from securitycache exception ", e);
            return 2;
        }
    }

    /**
     * Negative values are ignored; the value is used as milliseconds, and divided by 1000 where it
     * sets cache lifetimes.
     */
    @Override
    public void setLevelNoneCacheTime(int levelNoneCacheControl) {
        if (levelNoneCacheControl >= 0) {
            this.mLevelNoneCacheControl = levelNoneCacheControl;
        }
    }

    /**
     * Reads the route entry stored by saveDynamicRouteInfo under the pure URL plus the route
     * suffix. It yields redirecturl only when actiontype is ROUTE, and null otherwise. Any
     * exception, such as a missing actiontype, is logged and null is returned.
     */
    @Override
    public String getDynamicRouteByUrl(String url) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "getDynamicRouteByUrl(java.lang.String)", new Class[]{String.class}, String.class);
        if (localPatchProxyResult.isSupported) {
            return (String) localPatchProxyResult.result;
        }
        String str = null;
        SecurityCacheService securityCacheService = getSecurityCacheServiceByMemCache();
        if (!(securityCacheService == null || TextUtils.isEmpty(url))) {
            try {
                String pureUrl = parsePureUrl(url);
                JSONObject routeInfo = H5Utils.parseObject(securityCacheService.getString(OWNER_PREFIX + userId, pureUrl + SUFFIX_ROUTE));
                if (routeInfo == null || routeInfo.isEmpty()) {
                    return null;
                }
                str = H5Utils.getString(routeInfo, "actiontype").equals("ROUTE") ? H5Utils.getString(routeInfo, "redirecturl") : null;
                H5Log.d(TAG, "getDynamicRouteByUrl redirectUrl : " + str);
            } catch (Exception e) {
                H5Log.e(TAG, "getDynamicRouteByUrl exception ", e);
            }
        }
        return str;
    }

    /**
     * Returns the raw jsapis array string stored for the pure URL, the same value
     * hasPermissionByUrl parses, or null without a service.
     */
    @Override
    public String getPermissionJsonStr(String url) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "getPermissionJsonStr(java.lang.String)", new Class[]{String.class}, String.class);
        if (localPatchProxyResult.isSupported) {
            return (String) localPatchProxyResult.result;
        }
        SecurityCacheService securityCacheService = getSecurityCacheServiceByMemCache();
        if (securityCacheService == null) {
            H5Log.w(TAG, "getPermissionJsonStr FATAL ERROR null == securityCacheService");
            return null;
        }
        String pureUrl = parsePureUrl(url);
        return securityCacheService.getString(OWNER_PREFIX + userId, pureUrl);
    }

    @Override
    public String handleDynamicRouteByGroupId(String info) {
        return null;
    }

    /**
     * The "success" flag counts as true when absent. On failure, the error code and message are
     * sent to the tech log and null is returned. On success, the level-none list is saved first,
     * then each data entry's jsapis with its cachecontrol seconds, then the dynamicroute entry.
     * The return value is that entry's redirecturl when its actiontype is ROUTE.
     */
    @Override
    public String handleDynamicRouteByUrl(String info) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, "handleDynamicRouteByUrl(java.lang.String)", new Class[]{String.class}, String.class);
        if (localPatchProxyResult.isSupported) {
            return (String) localPatchProxyResult.result;
        }
        JSONObject infoObj = H5Utils.parseObject(info);
        String str = null;
        if (infoObj == null) {
            H5Log.w(TAG, "handleDynamicRouteByUrl FATAL ERROR infoObj == null");
        } else if (!H5Utils.getBoolean(infoObj, "success", true)) {
            H5Log.w(TAG, "handleDynamicRouteByUrl NORMAL ERROR !success");
            int errorCode = H5Utils.getInt(infoObj, "errorCode");
            String errorMessage = H5Utils.getString(infoObj, "errorMessage");
            H5LogUtil.logNebulaTech(
                    H5LogData
                            .seedId("H5_JsapiPermission_Rpc_Exception")
                            .param3()
                            .add("errorcode", String.valueOf(errorCode))
                            .add("errormeessage", errorMessage)
                            .add("type", "bizerror"));
        } else {
            JSONArray dataArray = H5Utils.getJSONArray(infoObj, "data", null);
            JSONArray levelNoneArray = H5Utils.getJSONArray(infoObj, "levelNoneJsapis", null);
            // An empty or missing level-none array leaves the cached set and its timestamp
            // untouched.
            if (!(levelNoneArray == null || levelNoneArray.size() == 0)) {
                // save to SecurityCache
                savaLevelNoneApiList(levelNoneArray);
            }
            if (dataArray == null || dataArray.isEmpty()) {
                H5Log.w(TAG, "handleDynamicRouteByUrl NORMAL ERROR data empty");
            } else {
                for (int i = 0; i < dataArray.size(); i++) {
                    JSONObject jsonObject = dataArray.getJSONObject(i);
                    // Null or empty entries are skipped; each remaining URL is normalized before
                    // saving so it matches the keys readers build.
                    if (jsonObject != null && !jsonObject.isEmpty()) {
                        String pureUrl = parsePureUrl(H5Utils.getString(jsonObject, "url"));
                        H5Log.debug(TAG, "handleDynamicRouteByUrl pureUrl " + pureUrl);
                        // save to SecurityCache
                        saveInfoBySecurityCacheService(pureUrl, H5Utils.getInt(jsonObject, "cachecontrol"), H5Utils.getJSONArray(jsonObject, "jsapis", null));
                    }
                }
            }
            JSONObject jsonObject = H5Utils.getJSONObject(infoObj, "dynamicroute", null);
            if (jsonObject != null && !jsonObject.isEmpty()) {
                // Only a ROUTE action produces a return value, but the route entry is saved for
                // any non-empty object so getDynamicRouteByUrl can re-read it later.
                if (H5Utils.getString(jsonObject, "actiontype").equals("ROUTE")) {
                    str = H5Utils.getString(jsonObject, "redirecturl");
                }
                // save to SecurityCache
                saveDynamicRouteInfo(jsonObject);
            }
        }
        return str;
    }

    /**
     * cachecontrol is read in seconds and used both for the route expiry time and as the lifetime
     * of the stored route JSON.
     */
    private void saveDynamicRouteInfo(JSONObject routeInfo) {
        if (PatchProxy.proxy(new Object[]{routeInfo}, this, changeQuickRedirect, false, "saveDynamicRouteInfo(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        SecurityCacheService securityCacheService = getSecurityCacheServiceByMemCache();
        if (routeInfo != null && securityCacheService != null) {
            long cacheControl = (long) H5Utils.getInt(routeInfo, "cachecontrol");
            String pureUrl = parsePureUrl(H5Utils.getString(routeInfo, "url"));
            try {
                // The expiry record is saved before the route itself; an exception from either is
                // caught here and logged.
                saveRouteExpireTime(pureUrl, cacheControl);
                securityCacheService.set(OWNER_PREFIX + userId, GROUP, pureUrl + SUFFIX_ROUTE, routeInfo.toJSONString(), System.currentTimeMillis(), cacheControl, DEFAULT_CONTENT_TYPE);
            } catch (Exception e) {
                H5Log.e(TAG, "saveDynamicRouteInfo save data to securitycache exception ", e);
            }
        }
    }

    /**
     * Sets the route expiry to now plus cacheControl seconds, reusing the URL's existing in-memory
     * record when there is one. With cacheControl 300, routeExpireTime is now+300000 ms, and any
     * JSAPI time already on that record is kept.
     */
    private void saveRouteExpireTime(String url, long cacheControl) {
        if (PatchProxy.proxy(new Object[]{url, new Long(cacheControl)}, this, changeQuickRedirect, false, "saveRouteExpireTime(java.lang.String,long)", new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ExpireTimeInfo expireTimeInfo = this.expireTimeInfoMap.get(url);
        long currentTimeMillis = System.currentTimeMillis() + (1000 * cacheControl);
        if (expireTimeInfo != null) {
            expireTimeInfo.routeExpireTime = currentTimeMillis;
        } else {
            expireTimeInfo = new ExpireTimeInfo();
            expireTimeInfo.routeExpireTime = currentTimeMillis;
            this.expireTimeInfoMap.put(url, expireTimeInfo);
        }
        saveExpireInfoBySecurityCacheService(url, expireTimeInfo, cacheControl);
    }

    /**
     * A null array stops before anything is written, so no expiry record appears. An empty array
     * is stored with its expiry, which later makes hasPermissionByUrl answer 0 for every
     * non-level-none API.
     */
    private void saveInfoBySecurityCacheService(String url, long cacheControl, JSONArray jsonArray) {
        if (PatchProxy.proxy(new Object[]{url, new Long(cacheControl), jsonArray}, this, changeQuickRedirect, false, "saveInfoBySecurityCacheService(java.lang.String,long,com.alibaba.fastjson.JSONArray)", new Class[]{String.class, Long.TYPE, JSONArray.class}, Void.TYPE).isSupported) {
            return;
        }
        SecurityCacheService securityCacheService = getSecurityCacheServiceByMemCache();
        if (securityCacheService == null) {
            H5Log.w(TAG, "securityCacheService == null");
            return;
        }
        if (jsonArray == null) {
            H5Log.w(TAG, "saveInfoBySecurityCacheService, jsapis == null || jsapis.isEmpty()");
            return;
        }
        try {
            saveJsApiExpireTime(url, cacheControl);
            securityCacheService.set(OWNER_PREFIX + userId, GROUP, url, jsonArray.toJSONString(), System.currentTimeMillis(), cacheControl, DEFAULT_CONTENT_TYPE);
        } catch (Exception e) {
            H5Log.e(TAG, "saveInfoBySecurityCacheService exception ", e);
        }
    }

    /**
     * Sets the JSAPI expiry to now plus cacheControl seconds on the URL's shared in-memory record,
     * then persists the merged record.
     */
    private void saveJsApiExpireTime(String url, long cacheControl) {
        if (PatchProxy.proxy(new Object[]{url, new Long(cacheControl)}, this, changeQuickRedirect, false, "saveJsApiExpireTime(java.lang.String,long)", new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ExpireTimeInfo expireTimeInfo = this.expireTimeInfoMap.get(url);
        long currentTimeMillis = System.currentTimeMillis() + (1000 * cacheControl);
        if (expireTimeInfo != null) {
            expireTimeInfo.jsApiExpireTime = currentTimeMillis;
        } else {
            expireTimeInfo = new ExpireTimeInfo();
            expireTimeInfo.jsApiExpireTime = currentTimeMillis;
            this.expireTimeInfoMap.put(url, expireTimeInfo);
        }
        saveExpireInfoBySecurityCacheService(url, expireTimeInfo, cacheControl);
    }

    @Override
    public List<String> getKeys() {
        return this.mKeys;
    }

    /**
     * The cache work runs on the URGENT executor, off the caller's thread. The value is compared
     * with the last stored marker; only a different value stores the new marker for DEFAULT_PERIOD
     * seconds and removes all entries under the current user's owner. Level-none data lives under
     * its own owner and is not cleared. Repeating the same value does nothing.
     */
    @Override
    public void onConfigChange(final String key, final String value) {
        if (!PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "onConfigChange(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            H5Utils.getExecutor("URGENT").execute(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        SecurityCacheService service = H5NewJSApiPermissionProviderImpl.this.getSecurityCacheServiceByMemCache();
                        if (service == null) {
                            H5Log.w(H5NewJSApiPermissionProviderImpl.TAG, "onConfigChange FATAL ERROR null == securityCacheService");
                            return;
                        }
                        H5Log.d(H5NewJSApiPermissionProviderImpl.TAG, "onConfigChange");
                        String string = service.getString(H5NewJSApiPermissionProviderImpl.CLEAN_CACHE_OWNER, H5NewJSApiPermissionProviderImpl.CLEAN_CACHE_KEY);
                        if (!TextUtils.equals(value, string)) {
                            service.set(H5NewJSApiPermissionProviderImpl.CLEAN_CACHE_OWNER, "", H5NewJSApiPermissionProviderImpl.CLEAN_CACHE_KEY, value, System.currentTimeMillis(), H5NewJSApiPermissionProviderImpl.DEFAULT_PERIOD, H5NewJSApiPermissionProviderImpl.DEFAULT_CONTENT_TYPE);
                            H5Log.d(H5NewJSApiPermissionProviderImpl.TAG, "onConfigChange do clean");
                            service.removeByOwner(H5NewJSApiPermissionProviderImpl.this.OWNER_PREFIX + H5NewJSApiPermissionProviderImpl.this.userId, "ALL");
                        }
                    }
                }
            });
        }
    }
}
