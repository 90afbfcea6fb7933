/*
 * Decides whether a URL falls under one of four configurable lists of pay URLs, and inserts scene
 * data into pay order strings as plain text. The lists are static state. Loading the class first
 * fills them from the disk cache, or from built-in defaults when the cache is empty. It then
 * overrides each list that the server config supplies and writes the result back to the cache,
 * which the next class load reads. The is*PayUrl checks compare a URL with each entry of a list
 * through isSubUrl. The generate* methods catch any Throwable from their body, log it and return
 * the order string as it stood.
 */
package com.alipay.mobile.nebulabiz.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.DiskCacheService;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * Safe pay url matching and bizcontext params for order strings.
 * h5config, "h5_payPromptAddOrderStrParam":"NO" enables the special bizcontext param for H5 pages.
 */
public class H5PayUtil {

    public static final String TAG = "H5PayUtil";

    /**
     * Used as the disk-cache key both when getCachedConfig reads the stored config and when
     * persistentConfig writes it.
     */
    private static final String URL_PREFIX = "h5config_manager";
    /**
     * Cache owner, passed on both read and write.
     */
    private static final String OWNER = "h5config_manager_owner";
    /**
     * Group passed only on write; the read in getCachedConfig gives just the owner and the key.
     */
    private static final String DEFAULT_GROUP = "h5config_manager_group";
    /**
     * This and the next three constants are the keys of the four lists inside the h5_SafePayUrls
     * object, in the cached JSON and in the server value alike.
     */
    private static final String API_PAY_URLS = "mapiPayUrls";
    private static final String TB_PAY_URLS = "taobaoPayUrls";
    private static final String TB_BATCH_PAY_URLS = "taobaoBatchPayUrls";
    private static final String THIRD_PAY_URLS = "thirdPayUrls";
    /**
     * Serves both as the ConfigService key for the server value and as the key wrapping the lists
     * in the cached JSON.
     */
    private static final String H5_SAFE_PAY_URLS = "h5_SafePayUrls";
    private static final String LAST_UPDATE = "lastUpdate";

    /**
     * Passed to PatchProxy.proxy by every method except toJsonString; when the returned result is
     * marked supported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Pay URL lists shared by all callers; a null or empty list makes its is*PayUrl check return
     * false, and parsePayUrls only ever swaps in non-empty arrays.
     */
    private static JSONArray apiPayUrls;
    private static JSONArray tbPayUrls;
    private static JSONArray tbBatchPayUrls;
    private static JSONArray thirdPayUrls;

    /**
     * Set only from the cached config and written back unchanged by persistentConfig; the server
     * value does not update it.
     */
    private static String lastUpdateTime = "";

    static {
        // initConfig runs first and sets a baseline from cache or defaults; retrieveConfig then
        // lays the server lists over that baseline and saves the merge.
        initConfig();
        retrieveConfig();
    }

    /**
     * Returns false only when the provider exists and h5_enableSpecial4UrlOrderStr equals "no" in
     * any case; a missing provider or a null value gives true.
     */
    public static boolean enableSpecial4UrlOrderStr(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "enableSpecial4UrlOrderStr()", new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        H5ConfigProvider h5ConfigProvider = (H5ConfigProvider)H5Utils.getProvider(H5ConfigProvider.class.getName());
        if(h5ConfigProvider != null){
            String s = h5ConfigProvider.getConfigWithProcessCache("h5_enableSpecial4UrlOrderStr");
            return !"no".equalsIgnoreCase(s);
        }
        return true;
    }

    /**
     * Adds {"sc":"jsapi","domain": "openauth.alipay.com","isThirdDomain": false} to the bizcontext，告诉支付宝，当前url是不是第三方的
     * Only done when h5_payPromptAddOrderStrParam is "NO".
     */
    public static String generateH5bizContext4OrderStr(String orderStr, String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{orderStr, url}, null, changeQuickRedirect, true, "generateH5bizContext4OrderStr(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            if("NO".equalsIgnoreCase(NebulaBiz.getConfig("h5_payPromptAddOrderStrParam"))){
                H5Log.d(TAG, "generateH5bizContext4OrderStr "+ url);
                if (TextUtils.isEmpty(url)) {
                    return orderStr;
                }
                // If parseUrl yields null, getHost throws, the catch logs it and the unmodified
                // order string is returned.
                Uri u = H5UrlHelper.parseUrl(url);
                String domain = u.getHost();
                // Stays false when no config provider is found, so the URL is then reported as not
                // third-party.
                boolean isThirdDomain = false;
                H5ConfigProvider configProvider = (H5ConfigProvider)H5Utils.getProvider(H5ConfigProvider.class.getName());
                if (configProvider != null) {
                    isThirdDomain = !configProvider.isAliDomains(url);
                }
                String temp1;
                // The empty form is tested before the object form, and only the first occurrence
                // is edited. Example: a=1&bizcontext="" with host h and isThirdDomain false.
                // bizIndex is 11, the quote after '='. The object goes in at 12, giving
                // a=1&bizcontext="{"sc":"jsapi","domain":"h","isThirdDomain":false}".
                if (orderStr.contains("bizcontext=\"\"")) {
                    int index = orderStr.indexOf("bizcontext=\"\"");
                    temp1 = orderStr.substring(index);
                    int bizIndex = temp1.indexOf("\"");
                    String bizContext = "{\"sc\":\"jsapi\",\"domain\":" + toJsonString(domain) + ",\"isThirdDomain\":" + isThirdDomain + "}";
                    StringBuilder stringBuilder = new StringBuilder(temp1);
                    stringBuilder.insert(bizIndex + 1, bizContext);
                    temp1 = orderStr.substring(0, index);
                    orderStr = temp1 + stringBuilder.toString();
                } else if (orderStr.contains("bizcontext=\"{")) {
                    int index = orderStr.indexOf("bizcontext=\"{");
                    temp1 = orderStr.substring(index);
                    int bizIndex = temp1.indexOf("{");
                    String bizContext = "\"sc\":\"jsapi\",\"domain\":" + toJsonString(domain) + ",\"isThirdDomain\":" + isThirdDomain + ",";
                    StringBuilder stringBuilder = new StringBuilder(temp1);
                    stringBuilder.insert(bizIndex + 1, bizContext);
                    temp1 = orderStr.substring(0, index);
                    orderStr = temp1 + stringBuilder.toString();
                } else {
                    // With no bizcontext yet, a new one is appended after '&'; in this branch
                    // isThirdDomain is written as a quoted string such as "false", not as the bare
                    // boolean of the two branches above.
                    orderStr = orderStr + "&bizcontext=\"{\"sc\":\"jsapi\",\"domain\":" + toJsonString(domain) + ",\"isThirdDomain\":" + "\"" + isThirdDomain + "\"" + "}\"";
                }
            }
        } catch (Throwable t) {
            H5Log.e(TAG, "catch exception ", t);
        }
        return orderStr;
    }

    /**
     * Matches the JSON-style key "bizcontext":{ instead of the bizcontext=" form, and adds a
     * useScan field holding uri. Example: {"bizcontext":{"a":1}} becomes
     * {"bizcontext":{"useScan":"u","a":1}}. With no such key, "bizcontext":{"useScan":"u"}, is
     * appended to the end of the string as is. A null orderStr throws inside the try, and null is
     * returned.
     */
    public static String generateOrderInfoWithUrl(String orderStr, String uri) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{orderStr, uri}, null, changeQuickRedirect, true, "generateOrderInfoWithUrl(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            if (orderStr.contains("\"bizcontext\":{")) {
                int start = orderStr.indexOf("\"bizcontext\":{");
                String subOrder = orderStr.substring(start);
                int mark = subOrder.indexOf("{");
                String content = "\"useScan\":" + toJsonString(uri) + ",";
                StringBuilder builder = new StringBuilder(subOrder);
                builder.insert(mark + 1, content);
                String tmp = orderStr.substring(0, start);
                orderStr = tmp + builder.toString();
            } else {
                orderStr = orderStr + "\"bizcontext\":{\"useScan\":" + toJsonString(uri) + "},";
            }
        } catch (Throwable t) {
            H5Log.e(TAG, "catch exception ", t);
        }
        return orderStr;
    }

    /**
     * Same three cases as generateH5bizContext4OrderStr but with no config gate, sc set to tinyapp
     * and a tinyAppId field. bizcontext="" gets a whole object, and bizcontext="{ gets the fields
     * after its brace. Otherwise &bizcontext="{"sc":"tinyapp","tinyAppId":"x"}" is appended. Only
     * the first occurrence is edited.
     */
    public static String generateTinybizContext4OrderStr(String orderStr, String tinyAppId){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{orderStr, tinyAppId}, null, changeQuickRedirect, true, "generateTinybizContext4OrderStr(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            H5Log.d(TAG, "generateTinybizContext4OrderStr "+ tinyAppId);
            if (orderStr.contains("bizcontext=\"\"")) {
                int index = orderStr.indexOf("bizcontext=\"\"");
                String temp = orderStr.substring(index);
                int bizIndex = temp.indexOf("\"");
                String bizContext = "{\"sc\":\"tinyapp\",\"tinyAppId\":" + toJsonString(tinyAppId) + "}";
                StringBuilder stringBuilder = new StringBuilder(temp);
                stringBuilder.insert(bizIndex + 1, bizContext);
                temp = orderStr.substring(0, index);
                orderStr = temp + stringBuilder.toString();
            } else if (orderStr.contains("bizcontext=\"{")) {
                int index = orderStr.indexOf("bizcontext=\"{");
                String temp = orderStr.substring(index);
                int bizIndex = temp.indexOf("{");
                String newBizContext = "\"sc\":\"tinyapp\",\"tinyAppId\":" + toJsonString(tinyAppId) + "," ;
                StringBuilder stringBuilder = new StringBuilder(temp);
                stringBuilder.insert(bizIndex + 1, newBizContext);
                temp = orderStr.substring(0, index);
                orderStr = temp + stringBuilder.toString();
            } else {
                String suffix = "\"{\"sc\":\"tinyapp\",\"tinyAppId\":" + toJsonString(tinyAppId) + "}\"";
                orderStr = orderStr + "&bizcontext=" + suffix;
            }
        } catch (Throwable t) {
            H5Log.e(TAG, "catch exception ", t);
        }
        return orderStr;
    }

    /**
     * Works on "bizcontext":{ the way generateOrderInfoWithUrl does. The tinyapp fields go after
     * the brace, or "bizcontext":{"sc":"tinyapp","tinyAppId":"x"}, is appended to the end.
     */
    public static String generateTinybizContext4UrlOrderStr(String orderStr, String tinyAppId){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{orderStr, tinyAppId}, null, changeQuickRedirect, true, "generateTinybizContext4UrlOrderStr(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            if (orderStr.contains("\"bizcontext\":{")) {
                int start = orderStr.indexOf("\"bizcontext\":{");
                String subOrder = orderStr.substring(start);
                int mark = subOrder.indexOf("{");
                String content = "\"sc\":\"tinyapp\",\"tinyAppId\":" + toJsonString(tinyAppId) + "," ;
                StringBuilder builder = new StringBuilder(subOrder);
                builder.insert(mark + 1, content);
                String tmp = orderStr.substring(0, start);
                orderStr = tmp + builder.toString();
            } else {
                String suffix = "\"bizcontext\":{\"sc\":\"tinyapp\",\"tinyAppId\":" + toJsonString(tinyAppId) + "},";
                orderStr = orderStr + suffix;
            }
        } catch (Throwable t) {
            H5Log.e(TAG, "catch exception ", t);
        }
        return orderStr;
    }

    /**
     * Quotes and escapes a value as a JSON string literal so it can be inserted into the order
     * text. Null becomes the quoted text "null", not a JSON null, and a"b becomes "a\"b".
     */
    private static String toJsonString(String value) {
        return JSON.toJSONString(value == null ? "null" : value);
    }

    /**
     * Returns the config parsed from the cache entry under OWNER and URL_PREFIX, or null when the
     * entry is missing, empty or unreadable. The service is closed in finally even if the read
     * throws, and the bytes are decoded with the platform default charset.
     */
    private static JSONObject getCachedConfig() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getCachedConfig()", new Class[0], JSONObject.class);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }
        JSONObject cacheConfig = null;
        DiskCacheService diskCacheService = (DiskCacheService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(DiskCacheService.class.getName());
        diskCacheService.open();
        String safeParyUrlsConfigStr = null;
        try {
            byte[] extra = diskCacheService.get(OWNER, URL_PREFIX);
            if (extra != null) {
                safeParyUrlsConfigStr = new String(extra);
            }
        } catch (Exception e) {
            H5Log.e(TAG, "read cache config failed.", e);
        } finally {
            diskCacheService.close();
        }
        if (!TextUtils.isEmpty(safeParyUrlsConfigStr)) {
            cacheConfig = H5Utils.parseObject(safeParyUrlsConfigStr);
        }
        return cacheConfig;
    }

    /**
     * Returns the page's useScan parameter, or an empty string when the page is null.
     */
    public static String getUseScanValue(H5Page h5Page) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{h5Page}, null, changeQuickRedirect, true, "getUseScanValue(com.alipay.mobile.h5container.api.H5Page)", new Class[]{H5Page.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String useScan = "";
        if (h5Page != null) {
            useScan = H5Utils.getString(h5Page.getParams(), "useScan");
        }
        return useScan;
    }

    /**
     * Does nothing beyond logging, but a first call loads the class, which runs the static block
     * and so fills the URL lists.
     */
    public static void init() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "init()", new Class[0], void.class).isSupported) {
            return;
        }
        H5Log.d(TAG, "init");
    }

    /**
     * With no usable cache, the built-in defaults are set. Otherwise only the lists present and
     * non-empty in the cache are set, and any list missing there stays null, because defaults are
     * not mixed in.
     */
    public static void initConfig() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "initConfig()", new Class[0], void.class).isSupported) {
            return;
        }
        JSONObject config = getCachedConfig();
        if (config == null || config.isEmpty()) {
            initDefaultConfig();
        } else {
            lastUpdateTime = config.getString(LAST_UPDATE);
            JSONObject safePayUrlsConfig = config.getJSONObject(H5_SAFE_PAY_URLS);
            parsePayUrls(safePayUrlsConfig);
        }
    }

    /**
     * Baseline used only when no cached config exists; retrieveConfig can still replace each list.
     */
    private static void initDefaultConfig() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "initDefaultConfig()", new Class[0], void.class).isSupported) {
            return;
        }
        apiPayUrls = new JSONArray();
        apiPayUrls.add("https://wappaygw.alipay.com/home/exterfaceAssign.htm");

        tbBatchPayUrls = new JSONArray();
        tbBatchPayUrls.add("https://maliprod.alipay.com/batch_payment.do");
        tbBatchPayUrls.add("https://mali.alipay.com/batch_payment.do");

        tbPayUrls = new JSONArray();
        tbPayUrls.add("https://maliprod.alipay.com/w/trade_pay.do");
        tbPayUrls.add("https://mali.alipay.com/w/trade_pay.do");

        thirdPayUrls = new JSONArray();
        thirdPayUrls.add("https://wappaygw.alipay.com/service/rest.htm");
    }

    /**
     * True when url matches any entry of apiPayUrls under isSubUrl, and false for a null or empty
     * list. The other three is*PayUrl checks run the same loop over their own list.
     */
    public static boolean isApiPayUrl(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, "isApiPayUrl(java.lang.String)", new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (apiPayUrls == null || apiPayUrls.isEmpty()) {
            return false;
        }
        for(int i = 0; i < apiPayUrls.size() ; i++) {
            if (isSubUrl(url, apiPayUrls.getString(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches when the hosts are equal ignoring case and url's path starts with the entry's path;
     * scheme, port and query are not compared. Example: with an entry path of /a/pay.do, paths
     * /a/pay.do/x and /a/pay.dox both match, since this is a plain string prefix test. An empty
     * host or path, or a URL that parses to null, gives false.
     */
    private static boolean isSubUrl(String url, String parentUrl) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, parentUrl}, null, changeQuickRedirect, true, "isSubUrl(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        Uri realUri = H5UrlHelper.parseUrl(url);
        Uri parentUri = H5UrlHelper.parseUrl(parentUrl);
        if (realUri == null || parentUri == null) {
            return false;
        } else {
            String domain = realUri.getHost();
            String path = realUri.getPath();
            if (!TextUtils.isEmpty(domain) && domain.equalsIgnoreCase(parentUri.getHost()) &&  !TextUtils.isEmpty(path) && path.startsWith(parentUri.getPath())) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static boolean isTaobaoBatchPayUrl(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, "isTaobaoBatchPayUrl(java.lang.String)", new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (tbBatchPayUrls == null || tbBatchPayUrls.isEmpty()) {
            return false;
        }
        for(int i = 0; i < tbBatchPayUrls.size() ; i++) {
            if (isSubUrl(url, tbBatchPayUrls.getString(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTaobaoPayUrl(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, "isTaobaoPayUrl(java.lang.String)", new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (tbPayUrls == null || tbPayUrls.isEmpty()) {
            return false;
        }
        for(int i = 0; i < tbPayUrls.size() ; i++) {
            if (isSubUrl(url, tbPayUrls.getString(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isThirdPayUrl(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, "isThirdPayUrl(java.lang.String)", new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (thirdPayUrls == null || thirdPayUrls.isEmpty()) {
            return false;
        }
        for(int i = 0; i < thirdPayUrls.size() ; i++) {
            if (isSubUrl(url, thirdPayUrls.getString(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the page has a non-empty useScan and its schemeInnerSource equals 10000007
     * ignoring case; a null page gives false.
     */
    public static boolean needAddScanValue(H5Page h5Page) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{h5Page}, null, changeQuickRedirect, true, "needAddScanValue(com.alipay.mobile.h5container.api.H5Page)", new Class[]{H5Page.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean needAdd = false;
        if (h5Page == null) {
            return needAdd;
        } else {
            String innerSource = H5Utils.getString(h5Page.getParams(), "schemeInnerSource");
            String useScan = H5Utils.getString(h5Page.getParams(), "useScan");
            if (!TextUtils.isEmpty(useScan) && "10000007".equalsIgnoreCase(innerSource)) {
                needAdd = true;
            }
        }
        return needAdd;
    }

    /**
     * Each of the four keys replaces its list only when present and non-empty, so absent keys keep
     * their previous list. If a lookup throws, lists already replaced stay replaced and the rest
     * keep their old value.
     */
    private static void parsePayUrls(JSONObject safePayUrlsConfig){
        if (PatchProxy.proxy(new Object[]{safePayUrlsConfig}, null, changeQuickRedirect, true, "parsePayUrls(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, void.class).isSupported) {
            return;
        }
        if (safePayUrlsConfig == null || safePayUrlsConfig.isEmpty()) {
            H5Log.e(TAG, "invalid safe pay urls");
            return;
        }

        try {
            JSONArray mapiArray = safePayUrlsConfig.getJSONArray(API_PAY_URLS);
            if (mapiArray != null && !mapiArray.isEmpty()) {
                apiPayUrls = mapiArray;
            }

            JSONArray taobaoPayArray = safePayUrlsConfig.getJSONArray(TB_PAY_URLS);
            if (taobaoPayArray != null && !taobaoPayArray.isEmpty()) {
                tbPayUrls = taobaoPayArray;
            }

            JSONArray taobaoBatchPayArray = safePayUrlsConfig.getJSONArray(TB_BATCH_PAY_URLS);
            if (taobaoBatchPayArray != null && !taobaoBatchPayArray.isEmpty()) {
                tbBatchPayUrls = taobaoBatchPayArray;
            }

            JSONArray thirdPayArray = safePayUrlsConfig.getJSONArray(THIRD_PAY_URLS);
            if (thirdPayArray != null && !thirdPayArray.isEmpty()) {
                thirdPayUrls = thirdPayArray;
            }

        } catch (Exception e) {
            H5Log.e(TAG, "exception detail", e);
        }
    }

    /**
     * Writes {"h5_SafePayUrls":{non-empty lists},"lastUpdate":...} under the owner and key that
     * getCachedConfig reads, so the next class load starts from it. Nothing is written when every
     * list is null or empty.
     */
    private static void persistentConfig() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "persistentConfig()", new Class[0], void.class).isSupported) {
            return;
        }
        JSONObject config = new JSONObject();
        JSONObject safePayUrlsConfig = new JSONObject();
        if (apiPayUrls != null && !apiPayUrls.isEmpty()) {
            safePayUrlsConfig.put(API_PAY_URLS, apiPayUrls);
        }

        if (tbBatchPayUrls != null && !tbBatchPayUrls.isEmpty()) {
            safePayUrlsConfig.put(TB_BATCH_PAY_URLS, tbBatchPayUrls);
        }

        if (tbPayUrls != null && !tbPayUrls.isEmpty()) {
            safePayUrlsConfig.put(TB_PAY_URLS, tbPayUrls);
        }

        if (thirdPayUrls != null && !thirdPayUrls.isEmpty()) {
            safePayUrlsConfig.put(THIRD_PAY_URLS, thirdPayUrls);
        }

        if (!safePayUrlsConfig.isEmpty()) {
            config.put(H5_SAFE_PAY_URLS, safePayUrlsConfig);
        }

        if (config.isEmpty()) {
            H5Log.w(TAG, "no config to save");
            return;
        }

        // Added only after the emptiness check, so a timestamp alone is never saved.
        config.put(LAST_UPDATE, lastUpdateTime);

        DiskCacheService diskCacheService = (DiskCacheService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(DiskCacheService.class.getName());
        try {
            String configStr = JSON.toJSONString(config);
            H5Log.d(TAG, "saveConfig " + configStr);
            diskCacheService.open();
            // The service is opened here and closed in finally. Integer.MAX_VALUE and text/json
            // are passed as given, and the bytes use the platform default charset.
            diskCacheService.put(OWNER, DEFAULT_GROUP, URL_PREFIX, configStr.getBytes(),
                    System.currentTimeMillis(), Integer.MAX_VALUE, "text/json");
        } catch (Exception e) {
            H5Log.e(TAG, "exception detail", e);
        } finally {
            diskCacheService.close();
        }
    }

    /**
     * The server value under h5_SafePayUrls is the inner object holding the four lists directly,
     * unlike the cache entry that wraps it. Any non-empty value is persisted, even when parsing it
     * changes no list.
     */
    private static void retrieveConfig() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "retrieveConfig()", new Class[0], void.class).isSupported) {
            return;
        }
        ConfigService configService =
                (ConfigService) NebulaBiz.getExtServiceByInterface(ConfigService.class.getName());
        H5Log.d(TAG, "force load server-side config through ConfigService");
        String safePayUrlsConfigStr = configService.getConfig(H5_SAFE_PAY_URLS);
        H5Log.d(TAG, "h5config safePayUrls " + safePayUrlsConfigStr);

        boolean shouldSave = false;
        if (!TextUtils.isEmpty(safePayUrlsConfigStr)) {
            shouldSave = true;
            JSONObject override = H5Utils.parseObject(safePayUrlsConfigStr);
            parsePayUrls(override);
        } else {
            H5Log.e(TAG, "no safe pay urls found!");
        }

        if (shouldSave) {
            persistentConfig();
        }
    }
}
