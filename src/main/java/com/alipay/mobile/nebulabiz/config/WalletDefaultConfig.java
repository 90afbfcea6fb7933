/*
 * Holds built-in default values for configuration keys as one static map from key to raw string.
 * Values come in several encodings that each reader must parse itself: JSON objects and arrays,
 * bare regular expressions, and plain flags or numbers kept as text. The map is filled once, when
 * the class initializes, and nothing in this class reads or changes it afterward.
 */
package com.alipay.mobile.nebulabiz.config;

import java.util.HashMap;
import java.util.Map;

public class WalletDefaultConfig {

    /**
     * Filled by the instance initializer of an anonymous HashMap subclass, so every entry is
     * present as soon as the class loads.
     */
    public static final Map<String, String> mSwitchMap = new HashMap<String, String>() {
        // HashMap is Serializable, so the anonymous subclass declares its own serialVersionUID.
        private static final long serialVersionUID = 1;
        {
            // Numbers are stored as strings, so whoever reads this key must parse "3";
            // h5LiteProcessKillDelay and h5_newJsapiClearCache follow the same pattern.
            put("h5_preRenderMax", "3");
            // A JSON array holding one object that maps each script URL to a list of rule objects,
            // each with a regex under publicId or appId. The newline between tokens in the last
            // entry is plain JSON whitespace and does not change the parsed rules.
            put("h5_dsRules", "[{\"https://a.alipayobjects.com/u/h5/js/201507/5I3Q4qyENx.js\": [{\"publicId\": \".*\"}],\"https://a.alipayobjects.com/u/h5/js/201506/5F34WsaYn7.js\": [{\"publicId\": \".*\"}],\"https://t.alipayobjects.com/images/rmsweb/T1WrJgXfXdXXXXXXXX.js\": [{\"appId\": \".*\"},{\"publicId\": \".*\"}],\"https://t.alipayobjects.com/images/rmsweb/T1WApgXi0bXXXXXXXX.js\": [{\"appId\": \".*\"\n},{\"publicId\": \".*\"}]}]");
            // A JSON array naming two keys of the h5_ssoLogin object below.
            put("h5_ssoLoginNeedClearState", "[\"laiwangDomains\",\"alibabaDomains\"]");
            put("h5_SafePayUrls", "{\"mapiPayUrls\":[\"https://wappaygw.alipay.com/home/exterfaceAssign.htm\",\"https://mclient.alipay.com/home/exterfaceAssign.htm\"],\"taobaoBatchPayUrls\":[\"https://maliprod.alipay.com/batch_payment.do\",\"https://mali.alipay.com/batch_payment.do\"],\"taobaoPayUrls\":[\"https://maliprod.alipay.com/w/trade_pay.do\",\"https://mali.alipay.com/w/trade_pay.do\"],\"thirdPayUrls\":[\"https://wappaygw.alipay.com/service/rest.htm\",\"https://203.0.113.1/service/rest.htm\",\"https://203.0.113.2/service/rest.htm\"]}");
            // Switches inside JSON objects use the strings "YES" and "NO" rather than JSON
            // booleans, while h5_pushWindowSpace, h5_stripLandingConfig and
            // h5_newJsapiPermissionConfig use true and false, so readers must match each key's
            // style.
            put("h5_entranceWhiteListSwitch", "{\"mainSwitch\":\"YES\",\"jsApiSwitch\":\"NO\",\"inputWhiteListSwitch\":\"NO\",\"ssoLoginSwitch\":\"YES\",\"tbssoLoginTimeout\":\"2700000\"}");
            // Regexes embedded in JSON are escaped twice: the source text \\\\. becomes \\. in the
            // Java string, and JSON decoding turns that into \., a regex for one literal dot.
            put("h5_ssoLogin", "{\"taobaoDomains\":\"((.*\\\\.)?(taobao|tmall|etao|hitao)\\\\.com)|((.*\\\\.)?tmall\\\\.hk)\",\"laiwangDomains\":\"((.*\\\\.)?laiwang\\\\.com)\",\"weiboDomains\":\"((.*\\\\.)?weibo\\\\.cn)\",\"alibabaDomains\":\"((.*\\\\.)?1688\\\\.com)\"}");
            put("h5_AliWhiteList", "[\"(.*\\\\.)?(taobao|tmall|juhuasuan|xiami|taohua|amap|hitao|taobaocdn|alipay|etao|alibaba|aliyun|alimama|alicdn|tbcdn|laiwang|yunos|alipay|alipayobjects|alipay-inc|1688|alitrip|mybank)\\\\.(com|cn|net|hk)$\"]");
            // This pattern is anchored with ^ and $, so a matching input must start with the
            // scheme and end with the host suffix, with nothing after it.
            put("h5_AlipayWhiteList", "[\"^https\\\\:\\\\/\\\\/.*[.]alipay[.](com|net)$\"]");
            put("h5_SeriousAliWhiteList", "[\"^http(s)?\\\\:\\\\/\\\\/.*[.](taobao|alitrip|1688)[.]com$\",\"^https\\\\:\\\\/\\\\/.*[.](antfortune)[.]com$\",\"^https\\\\:\\\\/\\\\/.*[.]tmall[.](com|hk)$\",\"^https\\\\:\\\\/\\\\/os[.]alipayobjects[.]com$\"]");
            put("h5_PartnerWhiteList", "[\"(.*\\\\.)?(weibo)\\\\.(com|cn|net|hk)$\"]");
            put("h5_rpcWhiteList", "[\"^https\\\\:\\\\/\\\\/.*[.](alipay|antfortune|tmall)[.]com$\",\"^https\\\\:\\\\/\\\\/.*[.]alipay[.]net$\",\"^https\\\\:\\\\/\\\\/os[.]alipayobjects[.]com$\",\"^https\\\\:\\\\/\\\\/.*[.]taobao[.]com$\",\"^https\\\\:\\\\/\\\\/.*[.]mybank[.]cn$\"]");
            put("h5_InputBoxWhitelist", "[\"^file:///\",\"^https?://([\\\\w\\\\-]+\\\\.)+(alipay|taobao|tmall|etao|hitao|laiwang|amap)\\\\.(com|net|hk)/\"]");
            // Unlike the JSON-wrapped patterns, this value is a bare regex: the source text \\.
            // becomes \. in the string, already a literal-dot match, with no JSON layer to
            // unescape.
            put("h5_ApkWhiteList", "(.*\\.)?(sm|youku|uc|25pp|tbcache|cifoo|aliapp|alicdn|aliyuncs|alipaydev|alipayobjects|taobaocdn|xiami)\\.(com|cn)$");
            put("h5_shareChannels", "{\"channels\":[{\"name\":\"ALPContact\"},{\"name\":\"ALPTimeLine\"},{\"name\":\"Weibo\"},{\"name\":\"LaiwangContacts\"},{\"name\":\"Browser\"}]}");
            // Every list in this object is empty by default.
            put("h5_competitiveList", "{\"competitiveLinkList\":[],\"competitiveDownloadlist\":[],\"schemeBlacklist\":[],\"schemeWhiteList\":[],\"aliWhiteList\":[]}");
            // Per-id rules sit in a nested object keyed by id, and the version bounds are a nested
            // object with numeric min and max fields.
            put("h5_webViewConfig", "{\"h5_enableExternalWebView\":\"YES\",\"h5_externalWebViewUsageRule\":{\"2014060400006303\":\"SYSTEM_BUILD_IN\",\"2014010200002514\":\"SYSTEM_BUILD_IN\",\"2014070700006871\":\"SYSTEM_BUILD_IN\",\"bizType_laifeng\":\"SYSTEM_BUILD_IN\"},\"h5_externalWebViewSdkVersion\":{\"min\":11,\"max\":28},\"h5_externalWebView4UC\":[],\"h5_externalWebView4CPU\":2}");
            put("h5_interceptAuthConfig", "{\"canInterceptAuth\":\"YES\",\"shouldUseNewRPC\":\"NO\", \"interceptAuthBlackList\":[],\"interceptAuthWhiteList\":\"\", \"authScopeList\":\"auth_userinfo|auth_base\"}");
            put("h5_EntryBizScenarioWhiteList", "[\"HiChat\"]");
            put("h5_ppConfig", "{\"jumpToPP\":\"NO\",\"h5_ppQueryUrl\":\"http://patriot.cs.pp.cn/api/resource.app.detect\"}");
            put("h5_share2ALPTimeLineSwitch", "{\"defaultShareDomain\":[\"(.*\\\\.)?(alipay|alipayobject|alipay-inc)\\\\.(com|cn|net|hk)$\"],\"whiteList\":[\"(.*\\\\.)?(alipay|alipayobject|alipay-inc)\\\\.(com|cn|net|hk)$\"]}");
            put("h5_forceUc", "{\"model\":[\"HUAWEI TAG-AL00\"]}");
            put("h5_aliAutoLoginSwitch", "on");
            put("h5_stripLandingEnable", "NO");
            put("h5_deleteOldAuth", "YES");
            put("h5_ucKernelConfig", "");
            put("h5_ucNetConfig", "{\"useAlipayNet\":\"YES\",\"useAlipayNetWhitelist\":\"\"}");
            put("h5_androidSpdyV2", "{\"useSpdy\":\"YES\", \"whiteList\":\"^(.*\\\\.)?(alipay)\\\\.com$\", \"blackList\":[\"2014021200003129.h5app.alipay.com\",\"edu.open.alipay.com\",\"mobilegw.alipay.com\"]}");
            put("h5_ucApolloConfig", "{\"useApollo\":\"YES\", \"downloadUrl\":\"https://gw.alicdn.com/bao/uploaded/LB1KgvQQpXXXXauXVXXXXXXXXXX.zip\"}");
            put("h5_cdnWebPConfig", "{\"enable\": \"YES\",\"cdnDomains\": [ \"img.alicdn.com\", \"gw.alicdn.com\"],\"imageTypes\":[\"jpg\",\"png\",\"jpeg\"]}");
            put("h5_networkParams", "{\"acceptlanguageheader\":{\"zh-Hans\":\"zh-CN,en-US;q=0.8\", \"zh-Hant\":\"zh-TW,en-US;q=0.8\", \"zh-HK\":\"zh-HK,en-US;q=0.8\", \"en\":\"en-US\", \"es\":\"\", \"ko\":\"ko-KR,en-US;q=0.8\", \"it\":\"\", \"ja\":\"\", \"pt\":\"\", \"ru\":\"\", \"de\":\"\", \"fr\":\"\"}}");
            put("h5_socketTimeoutConfig", "{\"enableConfig\":\"NO\", \"hostList\":[], \"2g\":30000, \"34g\":20000, \"wifi\":15000}");
            put("h5_478Config", "{\"enableConfig\":\"NO\"}");
            put("h5_ucVideoHWACCfg", "[]");
            put("h5_SWOnlyEvent", "[]");
            put("h5_ifRedirectDNS4UC", "NO");
            // Each entry packs three fields separated by #, so readers must split on that
            // character.
            put("h5_ucDisableACCanvas", "[\"Xiaomi#Redmi Note 2#2\", \"Xiaomi#Redmi Note 3#21\", \"Meizu#MX5#22\", \"OPPO#A51#22\"]");
            put("h5_disableTabClickConfig", "{\"isOn\":\"NO\"}");
            // This key has no h5 prefix, and the two h5Lite keys below have no underscore, so
            // lookups must use these exact spellings.
            put("showSessionTabErrorDialog", "YES");
            put("h5_androidEncodeHeader", "[\"location\", \"RedirectUrl\",\"referer\"]");
            put("h5_ShareUrlConfig", "NEW");
            put("h5_preRenderConfig", "{\"shouldUsePreRender\":\"NO\", \"prerenderPage\":\"index.html\"}");
            put("h5_addFragmentConfig", "YES");
            put("h5_pushWindowSpace", "{\"spaceTime\":500,\"enable\":true}");
            put("h5_autologinbind", "YES");
            put("h5_disableHWACByUCStyle", "YES");
            // Mixes a quoted "false" with bare numbers, one of them negative, so each option keeps
            // its own JSON type.
            put("h5_ucCommonSetupConfig", "{\"OPTION_VIDEO_HARDWARE_ACCELERATED\":\"false\",\"OPTION_WEBVIEW_POLICY\":1,\"OPTION_SETUP_THREAD_PRIORITY\":-20}");
            put("h5LiteProcessKillDelay", "2000");
            put("h5LiteProcessKillPolicy", "nebula");
            put("h5_enableFullscreenList", "[\".*10661911.com.*\"]");
            put("h5_LocationDialogPermitWhiteList", "[\"^http(s)?\\\\:\\\\/\\\\/(.*[.]+)?(alipay|taobao|alipayobjects|tmall|taopiaopiao|antfortune|1688|alicdn|amap|cainiao|xiami|alibaba|aliyun|alitrip|koubei|weibo|etao|laiwang|taobaocdn|fliggy|yunos|alimama|taohua|antsdaq|juhuasuan|alipay-inc|ssdata)[.]com$\",\"^http(s)?\\\\:\\\\/\\\\/(.*[.]+)?(xiami|tmall|alibaba|zhimaxy|taobao|alipay)[.]net$\",\"^http(s)?\\\\:\\\\/\\\\/(.*[.]+)?(mybank|weibo|etao|taobao|tbcdn)[.]cn$\",\"^http(s)?\\\\:\\\\/\\\\/(.*[.]+)?(alipay|tmall|fliggy|alitrip)[.]hk$\",\"^http(s)?\\\\:\\\\/\\\\/(.*[.]+)?(zmxy)[.]com[.]cn$\"]");
            put("h5_stripLandingConfig", "{\"urlPrefix\":[\"https://d.alipay.com/?\",\"https://ds.alipay.com/?\",\"https://render.alipay.com/p/s/i?\",\"https://render.alipay.com/p/s/i/?\",\"https://render.alipay.com/p/s/i/index?\"],\"scheme\":[\"alipays\"],\"startAppNormal\":true,\"startApp302\":false,\"pushWindowNormal\":true,\"pushWindow302\":false,\"locationNormal\":true,\"location302\":false}");
            // Stored as a JSON array even though it holds one entry, so readers parse it as a
            // list.
            put("h5_open_multi_process", "[\"all\"]");
            put("h5_nativeInput4Android", "{\"switch\":\"YES\",\"blackList\":[]}");
            put("h5_disableLongClick4AndroidInTiny", "{\"disable\":\"YES\",\"whiteList\":[]}");
            put("h5_thirdDisclaimer_rules", "{\"whiteList\":[],\"blackList\":[],\"mode\":\"default\"}");
            put("h5_newJsapiPermissionConfig", "{\"canRpc\":false,\"canIntercept\":false,\"syncrpctimeout\":5000}");
            put("h5_newJsapiClearCache", "0");
            // Same shape as h5_LocationDialogPermitWhiteList, except that the colon and slashes
            // after the scheme are not escaped, since neither needs escaping in a regex.
            put("h5_newJsapiDomainWhiteList", "[\"^http(s)?://(.*[.]+)?(alipay|alipay-eco|taobao|alipayobjects|tmall|taopiaopiao|antfortune|1688|alicdn|amap|cainiao|xiami|alibaba|aliyun|alitrip|koubei|weibo|etao|laiwang|taobaocdn|fliggy|yunos|alimama|taohua|antsdaq|juhuasuan|alipay-inc|ssdata|cainiao-inc)[.]com$\",\"^http(s)?://(.*[.]+)?(xiami|tmall|alibaba|zhimaxy|taobao|alipay)[.]net$\",\"^http(s)?://(.*[.]+)?(mybank|weibo|etao|taobao|tbcdn)[.]cn$\",\"^http(s)?://(.*[.]+)?(alipay|tmall|fliggy|alitrip)[.]hk$\",\"^http(s)?://(.*[.]+)?(zmxy)[.]com[.]cn$\"]");
        }
    };
}
