/*
 * Builds the user agent string for the engine's web views by layering tags onto the platform
 * default UA. The default comes from NXUcService or WebSettings and is cut to its leading Mozilla
 * token and bracketed platform part. setNbH5UA then adds channel and SDK tags and hands the result
 * to a registered UA provider. When no provider is registered, it goes to getDefaultUserAgent,
 * which adds device, network, version and screen tags. getUA finally appends the NebulaX tag and
 * the Cube engine's UA info, with values read from providers in the provider manager and from the
 * start-parameter bundle.
 */
package com.alipay.mobile.nebulax.engine.helper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.provider.H5AliPayUaProvider;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5ChannelProvider;
import com.alipay.mobile.nebula.provider.H5EnvProvider;
import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5NetworkUtil;
import com.alipay.mobile.nebula.util.H5StatusBarUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.manager.H5ProviderManagerImpl;
import com.alipay.mobile.nebulacore.util.AccessibilityUtil;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.engine.api.proxy.NXUcService;
import com.antfin.cube.platform.api.CKEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * UA工具类，获取H5 webview的UserAgent，然后对其进行一些处理
 *
 */
public final class UserAgentBuilder {
    public static ChangeQuickRedirect redirect;
    private static final String H5_USER_AGENT = "NebulaX/1.0.0 ";

    /**
     * @return 获取UA
     */
    public static String getUA(Context context, Bundle startParams) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, startParams}, null, redirect, true,
                "getUA(android.content.Context,android.os.Bundle)", new Class[]{Context.class, Bundle.class},
                String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String webUserAgent = "";
        // Any exception anywhere in the chain yields an empty string rather than a partial UA. On
        // success the shape is '<processed default> NebulaX/1.0.0 <cube info> ' with a trailing
        // space.
        try {
            webUserAgent = getSystemDefaultUserAgent(context);
            webUserAgent = setNbH5UA(webUserAgent, context, startParams) + " " + H5_USER_AGENT;
            webUserAgent += CKEnvironment.getCubeUaInfo() + " ";
            H5Log.d("NebulaXEngine.UAUtil", "set final ua " + webUserAgent);
        } catch (Exception e) {
            H5Log.e("NebulaXEngine.UAUtil", "setUserAgent exception", e);
            webUserAgent = "";
        }
        return webUserAgent;
    }

    // 获取系统默认UA
    private static String getSystemDefaultUserAgent(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, redirect, true,
                "getSystemDefaultUserAgent(android.content.Context)", new Class[]{Context.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String systemUserAgent = "";
        // The service's UA is fetched with the application context. WebSettings is the fallback
        // when the service is absent, the context is null, or the service returns an empty string.
        NXUcService ucService = NXProxy.get(NXUcService.class);
        if (ucService != null && context != null) {
            systemUserAgent = ucService.getDefaultUserAgent(context.getApplicationContext());
        }

        if (TextUtils.isEmpty(systemUserAgent)) {
            systemUserAgent = WebSettings.getDefaultUserAgent(context);
        }

        if (TextUtils.isEmpty(systemUserAgent)) {
            return "";
        }

        // Keeps only the 'Mozilla/<version> ' token plus the bracketed part up to the first ')';
        // the character after the space must be one of '?', '<', '=' or '('. For example,
        // 'Mozilla/5.0 (Linux; Android 10; X) Foo/1 Bar/2' becomes 'Mozilla/5.0 (Linux; Android
        // 10; X)'.
        String regex = "Mozilla/[\\S]+ [?<=(][^)]+[)]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(systemUserAgent);
        String ua = "";
        if (matcher.find())
            ua = matcher.group(0).trim();

        // With no match, the full default UA is used unchanged.
        if (TextUtils.isEmpty(ua)) {
            ua = systemUserAgent;
        }

        return ua;
    }

    // 添加渠道和Nebula信息，再交给UA provider处理
    private static String setNbH5UA(String defaultUserAgent, Context context, Bundle bundle) {
        // Without a channel provider the channel id is 'default', which never matches the special
        // channel below.
        H5ChannelProvider channelProvider = (H5ChannelProvider) Nebula.getProviderManager()
                .getProvider(H5ChannelProvider.class.getName());
        String channelId;
        if (channelProvider != null) {
            channelId = channelProvider.getChannelId();
        } else {
            channelId = "default";
        }
        // Only for channel 5136 is a version substring replaced and the channel id appended; every
        // path then appends the NebulaSDK tag.
        String nebulaUserAgent = ("5136".equals(channelId)
                ? defaultUserAgent.replace("534.30", "537.36") + " AlipayChannelId/" + channelId
                : defaultUserAgent) + " NebulaSDK/1.8.100112 Nebula";
        H5UaProvider uaProvider = (H5UaProvider) Nebula.getProviderManager()
                .getProvider(H5UaProvider.class.getName());
        H5AliPayUaProvider aliPayUaProvider = (H5AliPayUaProvider) Nebula.getProviderManager()
                .getProvider(H5AliPayUaProvider.class.getName());
        String ua;
        // A registered H5UaProvider takes over completely, so the tags from getDefaultUserAgent
        // and the second provider are skipped. Otherwise getDefaultUserAgent runs first, and the
        // second provider, if present, post-processes its output.
        if (uaProvider != null) {
            ua = uaProvider.getUa(nebulaUserAgent);
        } else {
            ua = getDefaultUserAgent(nebulaUserAgent, bundle);
            if (aliPayUaProvider != null) {
                ua = aliPayUaProvider.getUa(ua);
            }
        }
        return ua;
    }

    /**
     * Appends, in order: a network and screen tag, app and client version tags, the language, an
     * optional status-bar flag, a concave-screen flag that is always present, and in debug builds
     * a product-type tag. Missing context data or providers degrade to empty parts instead of
     * failing.
     */
    private static String getDefaultUserAgent(String ua, Bundle param) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{ua, param}, null, redirect, true,
                "getDefaultUserAgent(java.lang.String,android.os.Bundle)", new Class[]{String.class, Bundle.class},
                String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String userAgent = "";
        Context appContext = H5Environment.getContext();
        String networkinfo = "";
        String widthInfo = "";
        String brightProgress = "";
        String returnedUserAgent = "";
        String language = "";
        String verinfo = "";
        boolean concaveScreen = false;
        try {
            DisplayMetrics dm;
            dm = appContext.getResources().getDisplayMetrics();
            if (dm != null) {
                float density = dm.density;
                // Width and height are converted to density-independent units and rounded; for
                // example, 1080 by 2340 pixels at density 2.75 gives '393|851|2.75'.
                widthInfo = Math.round((float) dm.widthPixels / density) + "|" + Math.round((float) dm.heightPixels / density) + "|" + density;

                // Accessibility information is appended straight after the screen value with no
                // separator. If reading the metrics throws, the whole network and screen tag stays
                // empty.
                if (AccessibilityUtil.getEnabledAccessibilities() != null) {
                    brightProgress = AccessibilityUtil.getEnabledAccessibilities();
                    networkinfo = " AlipayDefined(nt:" + H5NetworkUtil.getInstance().getNetworkString() + ",ws:" + widthInfo + brightProgress + ")";
                } else {
                    networkinfo = " AlipayDefined(nt:" + H5NetworkUtil.getInstance().getNetworkString() + ",ws:" + widthInfo + ")";
                }

            }
        } catch (Exception e) {
            H5Log.e("NebulaXEngine.UAUtil", "exception detail", e);
        }

        // Without an environment provider the version and language are empty strings, so both
        // version tags carry an empty version.
        H5EnvProvider provider = (H5EnvProvider) Nebula.getProviderManager().getProvider(H5EnvProvider.class.getName());
        if (provider != null) {
            concaveScreen = provider.isConcaveScreen();
            language = provider.getLanguage();
            verinfo = provider.getProductVersion();
        }
        // The product version appears twice, and the language follows the second one directly with
        // no separator.
        userAgent = ua + networkinfo + " AliApp(AP/" + verinfo + ") AlipayClient/" + verinfo + language;

        boolean userStatusBar = useH5StatusBar(param);
        if (userStatusBar) {
            userAgent += " useStatusBar/true";
        }
        // The concave-screen flag is always present as true or false, unlike the status-bar flag,
        // which is only added when true.
        if (concaveScreen) {
            returnedUserAgent = userAgent + " isConcaveScreen/true";
        } else {
            returnedUserAgent = userAgent + " isConcaveScreen/false";
        }

        // Runs in debug builds only, and only when the 'host' start parameter parses to a
        // non-empty JSON object; the tag value then depends on the environment provider's RPC URL.
        if (Nebula.DEBUG) {
            H5AppProvider h5AppProvider = (H5AppProvider) H5ProviderManagerImpl.getInstance()
                    .getProvider(H5AppProvider.class.getName());
            if (h5AppProvider == null) {
                H5Log.e("NebulaXEngine.UAUtil", "failed to get app info!");
            } else {
                JSONObject host = H5Utils.parseObject(H5Utils.getString(param, "host"));
                if (host == null || host.isEmpty()) {
                    H5Log.w("NebulaXEngine.UAUtil", "can't parse host parameter as json");
                } else {
                    String onlineHost = null;
                    if (provider != null) {
                        onlineHost = provider.getRpcUrl();
                    }
                    String addUa = "";
                    // The test host marker is checked before the pre-release one, and a missing or
                    // unmatched RPC URL gives 'dev'.
                    if (!TextUtils.isEmpty(onlineHost) && onlineHost.contains("test.gateway.example")) {
                        addUa = "test";
                    } else if (!TextUtils.isEmpty(onlineHost) && onlineHost.contains("pre.gateway.example")) {
                        addUa = "rc";
                    } else {
                        addUa = "dev";
                    }
                    returnedUserAgent += " ProductType/" + addUa;
                    H5Log.d("NebulaXEngine.UAUtil", "debug ua" + returnedUserAgent);
                }
            }
        }

        return returnedUserAgent;
    }

    /**
     * True only when both H5StatusBarUtils checks pass and the start parameters do not ask for a
     * transparent page; a missing 'transparent' key counts as false.
     */
    private static boolean useH5StatusBar(Bundle params) {
        PatchProxyResult r = PatchProxy.proxy(new Object[]{params}, null, redirect, true, "useH5StatusBar(android.os.Bundle)", new Class[]{Bundle.class}, boolean.class);
        Boolean r0 = null;
        if (r.isSupported) r0 = (Boolean) r.result;
        else {
            boolean transparent = H5Utils.getBoolean(params, "transparent", false);
            r0 = H5StatusBarUtils.isSupport() && H5StatusBarUtils.isConfigSupport() && !transparent;
        }
        return r0;
    }
}
