/*
 * Sorts a URL's host into configured single sign-on domain groups and keeps the per-group flags in
 * H5SsoFlagHolder. Hosts come from H5UrlHelper. The domain regexes come from the "h5_ssoLogin"
 * config entry, with built-in patterns used when it is absent or unparseable. parseDomainType
 * registers every group key with H5SsoFlagHolder before matching, and clearLoginFlag later sets
 * the flags named in "h5_ssoLoginNeedClearState" to true. Except for isTaobaoDomains, each method
 * first calls PatchProxy.proxy and returns its result, skipping the body, when it reports
 * isSupported.
 */
package com.alipay.mobile.nebulabiz.auth;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5SsoFlagHolder;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5PatternHelper;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.util.Iterator;
import java.util.regex.Pattern;

public class H5AuthHelper {

    private static final String TAG = "H5AuthHelper";

    /**
     * Passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TMALL_HK_DOMAIN = "tmall.hk";

    private static final String HITAO_DOMAIN = "hitao.com";

    private static final String ETAO_DOMAIN  = "etao.com";

    private static final String TAOBAO_DOMAIN = "taobao.com";

    private static final String TMALL_DOMAIN = "tmall.com";

    /**
     * Suffix list that isTaobaoDomains uses only when no usable regex is available.
     */
    private static final String[] TAO_SERIES_DOMAIN = { TAOBAO_DOMAIN, TMALL_DOMAIN, TMALL_HK_DOMAIN, ETAO_DOMAIN, HITAO_DOMAIN };

    /**
     * 判断就是一个淘宝系域名
     *
     * @param url 原目标url
     * @return true表示是淘宝域名 false表示不是淘宝域名
     */
    @Deprecated
    public static boolean isTaobaoDomains(String url) {

        String onlineHost = H5UrlHelper.getOnlineHost(url);

        // An empty or unparseable host never matches, and the config is not read.
        if (TextUtils.isEmpty(onlineHost)) {
            return false;
        }

        String pattern = NebulaBiz.getConfigVal("h5_ssoLogin", "taobaoDomains",
                "((.*\\.)?(taobao|tmall|etao|hitao)\\.com)|((.*\\.)?tmall\\.hk)");

        if (!TextUtils.isEmpty(pattern)) {
            Pattern compiledPattern = H5PatternHelper.compile(pattern);
            if (compiledPattern != null) {
                // This is a full-string match on the host, so "m.tmall.hk" matches the default
                // pattern through its tmall\.hk branch.
                return compiledPattern.matcher(onlineHost).matches();
            }
        }

        // Reached only when the configured pattern is empty or H5PatternHelper.compile returns
        // null.
        return H5UrlHelper.isUrlInDomainArray(url, TAO_SERIES_DOMAIN);

    }

    public static final String DOMAIN_TYPE_TAOBAO = "taobaoDomains";
    public static final String DOMAIN_TYPE_WEIBO = "weiboDomains";
    public static final String DOMAIN_TYPE_ALIBABA = "alibabaDomains";
    public static final String DOMAIN_TYPE_ZMXY = "zmxyDomains";
    public static final String DOMAIN_TYPE_INVALID = "INVALID_DOMAIN";

    /**
     * 判断url的domain 类型 外部使用此接口判断url的domain 类型
     *@param url: 原目标url
     * @return: String类型 返回该url匹配的domain 类型(配置中的key) 如果都不匹配 返回INVALID_DOMAIN
     */
    public static String parseDomainType(String url) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true,
                "parseDomainType(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        String onlineHost = H5UrlHelper.getOnlineHost(url);
        if (TextUtils.isEmpty(onlineHost)) {
            return DOMAIN_TYPE_INVALID;
        }

        String jsonStr = NebulaBiz.getConfig("h5_ssoLogin");
        JSONObject jsonConfig = H5Utils.parseObject(jsonStr);

        if (jsonConfig == null) {
            // Used when the config is missing or is not a JSON object. It defines taobao, laiwang
            // and alibaba groups but no weibo group.
            jsonConfig = H5Utils
                    .parseObject("{\"taobaoDomains\":\"((.*\\\\.)?(taobao|tmall|etao|hitao)\\\\.com)|((.*\\\\.)?tmall\\\\.hk)\","
                            + "\"laiwangDomains\":\"((.*\\\\.)?laiwang\\\\.com)\",\"alibabaDomains\":\"((.*\\\\.)?1688\\\\.com)\"}");
        }
        
        if (null == jsonConfig) {
            return DOMAIN_TYPE_INVALID;
        }

        // Always added and overwrites any configured zmxyDomains entry, so this group exists
        // whatever the config holds.
        jsonConfig.put("zmxyDomains", "((.*\\.)?zhimaxy\\.net)|((.*\\.)?zmxy\\.com.cn)|((.*\\.)?alipaydev\\.com)");
        // Runs before matching, so the flag holder receives every group key, including
        // zmxyDomains, even when nothing matches.
        H5SsoFlagHolder.initFlag(jsonConfig.keySet());
        
        // 遍历JsonObject， 查找符合URL规则的domain
        Iterator iterator = jsonConfig.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String value = jsonConfig.getString(key);
            if (TextUtils.isEmpty(value)) {
                // Keys with empty patterns are skipped rather than treated as matching everything.
                continue;
            }
            if (H5PatternHelper.matchRegex(value, onlineHost)) {
                return key;
            }
        }
        
        return DOMAIN_TYPE_INVALID;

    }

    /**
     * 判断url是否为虚拟域名 mapping
     * @param url 原目标url
     * @param parseOptionBundle h5的配置
     * @return true表示是mapping域名 false表示不是mapping域名
     */
    public static boolean isVirtualDomain(String url, Bundle parseOptionBundle) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, parseOptionBundle}, null, changeQuickRedirect, true,
                "isVirtualDomain(java.lang.String,android.os.Bundle)", new Class[]{String.class, Bundle.class},
                boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        String urlDomain = H5UrlHelper.getHost(url);

        // Only hosts are compared, so the onlineHost option may hold a full URL.
        String onlineHostName = H5UrlHelper.getHost(H5Utils.getString(parseOptionBundle, "onlineHost"));
        boolean mapHost = H5Utils.getBoolean(parseOptionBundle, "mapHost", false);

        return mapHost && !TextUtils.isEmpty(urlDomain) && TextUtils.equals(urlDomain, onlineHostName);

    }

    /**
     * 清除鉴权标识
     */
    public static void clearLoginFlag() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "clearLoginFlag()", new Class[0],
                void.class).isSupported) {
            return;
        }
        String clearStr = NebulaBiz.getConfig("h5_ssoLoginNeedClearState");
        // A missing, empty or unparseable config leaves every flag unchanged.
        if (!TextUtils.isEmpty(clearStr)) {
            JSONArray jsonArray = H5Utils.parseArray(clearStr);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    String key = jsonArray.getString(i);
                    H5Log.d(TAG, "clearLoginFlag " + key);
                    // Each listed key gets its flag set to true in array order. A duplicate key
                    // just sets the same flag again.
                    H5SsoFlagHolder.setFlag(key, true);
                }
            }
        }
    }
}
