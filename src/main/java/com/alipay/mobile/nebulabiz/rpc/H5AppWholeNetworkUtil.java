/*
 * Exchanges a per-app header with the server and reacts to the update instruction it sends back.
 * Before a request, setRequestHeader adds an x-nb-appid header built from the installed app's
 * nbl_id. After the response, handleResponseHeader parses the x-nb-app-resp header and picks the
 * entries that match the page's appId, the client version range and a newer app version. It then
 * starts either a background update or a forced update. Both paths are gated by the
 * h5_nbPkgWholeNetwork switch, and the static hasAsyncUpdate flag keeps background updates from
 * overlapping.
 */
package com.alipay.mobile.nebulabiz.rpc;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.appcenter.api.H5UpdateAppParam;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.appcenter.util.H5AppUtil;
import com.alipay.mobile.nebula.callback.H5UpdateAppCallback;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.wallet.H5WalletWrapper;
import com.alipay.mobile.nebulabiz.provider.H5MergeRpcUpdateProviderImpl;

import java.util.HashMap;
import java.util.Map;

public class H5AppWholeNetworkUtil {
    private static final String TAG = "H5AppWholeNetworkUtil";
    private static final String WHOLE_NETWORK_HEADER = "x-nb-appid";

    public static final String WHOLE_NETWORK_RESPONSE_KEY = "x-nb-app-resp";
    private static final String ASYNC_UPDATE = "1";
    private static final String FORCE_UPDATE = "2";
    /**
     * Each method first asks PatchProxy with this field; when the returned result reports
     * isSupported, that result is returned instead of running the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 标记异步更新进行中，避免重复触发
    public static boolean hasAsyncUpdate = false;

    /**
     * 业务在请求前回调，设置请求 header
     */
    static void setRequestHeader(H5Page h5Page, Map<String, String> headers) {
        if (PatchProxy.proxy(new Object[]{h5Page, headers}, null, changeQuickRedirect, true,
                "setRequestHeader(com.alipay.mobile.h5container.api.H5Page,java.util.Map)",
                new Class[]{H5Page.class, Map.class}, void.class).isSupported) {
            return;
        }
        // Only an explicit "no" config turns the feature off; otherwise the header is added.
        if (!enablePkgWholeNetwork()) {
            return;
        }
        String appId = H5Utils.getString(h5Page.getParams(), "appId");
        String appVersion = H5Utils.getString(h5Page.getParams(), "appVersion");

        H5AppProvider provider = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class.getName());

        // Without an appId, an appVersion or an app provider, the installed AppInfo cannot be
        // found, so no header is sent.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appVersion) || provider == null) {
            H5Log.d(TAG, "appId : " + appId + " version : " + appVersion + " == null");
            return;
        }

        AppInfo appInfo = provider.getAppInfo(appId, appVersion);
        if(appInfo == null || TextUtils.isEmpty(appInfo.nbl_id)){
            H5Log.d(TAG, "appInfo == null");
            return ;
        }

        // For example, nbl_id "abc" gives the header value "abc_android".
        String appIdHeader = appInfo.nbl_id + "_android";
        // A null map is ignored, and a header the caller already set is never overwritten.
        if(headers != null && !headers.containsKey(WHOLE_NETWORK_HEADER)) {
            headers.put(WHOLE_NETWORK_HEADER, appIdHeader);
        }
    }

    /**
     * 业务在请求回调，处理服务端返回规定的 header
     */
    static boolean handleResponseHeader(H5Page h5Page, Map<String, String> headers) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{h5Page, headers}, null, changeQuickRedirect, true,
                "handleResponseHeader(com.alipay.mobile.h5container.api.H5Page,java.util.Map)",
                new Class[]{H5Page.class, Map.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Every early exit returns true; only a matched force update returns false.
        if (!enablePkgWholeNetwork()) {
            return true;
        }
        if (h5Page == null || h5Page.getContext() == null || h5Page.getContext().getContext() == null) {
            H5Log.e(TAG, "getContext() == null");
            return true;
        }
        // forceUpdate casts this context to Activity, so any other context type is rejected here
        // before the entries are parsed.
        if (!(h5Page.getContext().getContext() instanceof Activity)) {
            H5Log.e(TAG, "getContext() == null");
            return true;
        }
        if (headers != null && headers.containsKey(WHOLE_NETWORK_RESPONSE_KEY)) {
            String wholeNetResponseStr = headers.get(WHOLE_NETWORK_RESPONSE_KEY);
            H5Log.d(TAG, "x-nb-app-resp : " + wholeNetResponseStr);
            // 判断头格式
            /*
             * header value 格式（多个应用用‘|’分隔）：
             * 1@appId,appVersion,minClientVersion,maxClientVersion,更新类型|...
             */
            if (TextUtils.isEmpty(wholeNetResponseStr) || !wholeNetResponseStr.startsWith("1@")) {// 第一个版本号是 1 的时候,处理逻辑
                H5Log.d(TAG, "x-nb-app-resp config error : " + wholeNetResponseStr);
                return true;
            }
            
            // Strips the "1@" format marker so that only the '|' separated entries remain.
            wholeNetResponseStr = wholeNetResponseStr.replace("1@", "");
            // The pipe is escaped because split takes a regex.
            // "a,2.0,10.0,11.0,1|b,3.0,10.0,11.0,2" yields two entries.
            String[] configs = wholeNetResponseStr.split("\\|");
            if (configs == null || configs.length == 0) {
                return true;
            }

            // Stays true unless a force-update entry matches.
            boolean abortAction = true;
            String processedWholeNetUpdateType = null;
            String appId = H5Utils.getString(h5Page.getParams(), "appId");
            if (appId == null) {
                return true;
            }
            for (String config : configs) {
                String[] configArray = config.split(",");

                // An entry needs exactly five non-empty fields. String.split drops trailing empty
                // strings, so "a,2.0,10.0,11.0," has four fields and is skipped.
                if (configArray.length != 5 || isConfigEmpty(configArray)) {
                    continue;
                }

                String configAppId = configArray[0];

                if (!appId.equals(configAppId)) {// 如果配置中的appid
                                                 // 与当前运行的 h5page 的appid不一致，
                    H5Log.d(TAG, "configAppId: '" + configAppId + "' not equals current appId: " + appId);
                    // 不处理
                    continue;
                }

                String configAppVersion = configArray[1];
                String minClientVersion = configArray[2];
                String maxClientVersion = configArray[3];
                String wholeNetworkUpdateType = configArray[4];
                // 能走到这里，说明当前的 appId 是跟 x-nb-app-resp 匹配上的, 必需是同 appId
                String currentClientVersion = H5Utils.getVersion();// 当前客户端版本
                H5Log.d(TAG, "appId : " + configAppId + " appVersion : " + configAppVersion + " minClientVersion : "
                        + minClientVersion + " maxClientVersion : " + maxClientVersion
                        + " currentClientVersion : " + currentClientVersion);
                // Skips entries whose min/max range does not include the running client version.
                // Both bounds are inclusive.
                if (!clientVersionEnable(currentClientVersion, minClientVersion, maxClientVersion)) {
                    H5Log.d(TAG, "clientVersion not enable");
                    continue;// 不是想要的 version，跳过此条配置
                }
                String currentAppVersion = H5Utils.getString(h5Page.getParams(), "appVersion");

                // A result of -1 means the page's version is older. For example, current "1.0.0"
                // against config "1.0.1" gives -1 and selects this entry.
                int compareResult = H5AppUtil.compareVersion(currentAppVersion, configAppVersion);
                H5Log.d(TAG, "compareVersion: " + currentAppVersion + " " + configAppVersion + " result: "
                        + compareResult);
                // 当前版本号 < 想要更新到的版本 && 更新方式包括 更新 或者 强制更新
                if (-1 == compareResult) {
                    // An async match keeps the loop going, so a later force-update entry for the
                    // same app can still replace it. Update types other than "1" and "2" change
                    // nothing.
                    if (ASYNC_UPDATE.equals(wholeNetworkUpdateType)) {
                        // 标记一下，后面统一处理哈
                        abortAction = true;
                        processedWholeNetUpdateType = ASYNC_UPDATE;
                    } else if (FORCE_UPDATE.equals(wholeNetworkUpdateType)) {// 强制更新，立即、停止处理
                        abortAction = false;
                        processedWholeNetUpdateType = FORCE_UPDATE;
                        // Stops at the first force entry, so it cannot be downgraded by a later
                        // async entry.
                        break;
                    }
                }
            }

            H5Log.d(TAG, "already process config, updateType: " + processedWholeNetUpdateType);
            // The update starts once, after the loop, so one response triggers at most one update,
            // whatever number of entries matched.
            if (ASYNC_UPDATE.equals(processedWholeNetUpdateType)) {
                asyncUpdate(appId);
            } else if (FORCE_UPDATE.equals(processedWholeNetUpdateType)) {
                forceUpdate(appId, h5Page, headers);
            }

            return abortAction;

        } else {
            // 没有 x-nb-app-resp header，不做处理
            return true;
        }
    }

    private static boolean isConfigEmpty(String[] configs) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{configs}, null, changeQuickRedirect, true,
                "isConfigEmpty(java.lang.String[])", new Class[]{String[].class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (configs == null || configs.length == 0) {
            return true;
        }
        boolean configEmpty = false;
        for (int i = 0; i < configs.length; i++) {
            if (TextUtils.isEmpty(configs[i])) {
                configEmpty = true;
                break;
            }
        }
        return configEmpty;
    }

    /**
     * 强制更新
     */
    private static void forceUpdate(final String appId, final H5Page h5Page, final Map<String, String> headers) {
        if (PatchProxy.proxy(new Object[]{appId, h5Page, headers}, null, changeQuickRedirect, true,
                "forceUpdate(java.lang.String,com.alipay.mobile.h5container.api.H5Page,java.util.Map)",
                new Class[]{String.class, H5Page.class, Map.class}, void.class).isSupported) {
            return;
        }
        // This cast relies on the Activity check made in handleResponseHeader before it calls
        // here.
        Activity activity = (Activity) h5Page.getContext().getContext();

        // On H5 activities the update runnable is posted to the main thread. The
        // h5_nbPkgWholeNetForceRestart switch chooses between the whole-net runnable and the
        // app-update runnable. Any other activity goes to H5MergeRpcUpdateProviderImpl.
        if (isH5Activity(activity)) {
            if (enableNewForceUpdate()) {
                H5Utils.runOnMain(new H5WholeNetUpdateRunnable(activity, appId, h5Page));
            } else {
                H5Utils.runOnMain(new H5AppUpdateRunnable(activity, appId, h5Page, headers, true));
            }
        } else {
            H5Log.d(TAG, "[forceUpdate] not H5Activity!");
            new H5MergeRpcUpdateProviderImpl().setH5AppUpdate(activity, appId, headers, null);
        }

    }

    private static boolean isH5Activity(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { activity }, null, changeQuickRedirect, true,
                "isH5Activity(android.app.Activity)", new Class[] { Activity.class }, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
       
        String n = H5Utils.getClassName(activity);

        // This is a substring test on the class name, so any class whose name contains either
        // token counts as an H5 activity.
        return n.contains("H5Activity") || n.contains("H5TransActivity");
    }

    /**
     * 异步更新，后台静默下载
     */
    private static void asyncUpdate(final String appId) {
        if (PatchProxy.proxy(new Object[]{appId}, null, changeQuickRedirect, true, "asyncUpdate(java.lang.String)",
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        H5Utils.getExecutor("URGENT").execute(new Runnable() {
            @Override
            public void run() {
                // The flag is read and set on the executor thread and cleared in the update
                // callback. While it is true, further async requests are dropped.
                if (hasAsyncUpdate) {
                    // 已有异步更新在进行中
                    H5Log.d(TAG, "hasAsyncUpdate return;");
                    return;
                }

                H5AppProvider provider = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class.getName());
                // If no provider is found, the method returns before setting the flag, so later
                // responses can try again.
                if (provider == null) {
                    return;
                }
                hasAsyncUpdate = true;
                Map<String, String> appMap = new HashMap<String, String>();
                // Requests a single app, keyed by appId, with the version taken from the wallet's
                // nebula config.
                appMap.put(appId, provider.getWalletConfigNebulaVersion(appId));
                provider.updateApp(H5UpdateAppParam.newBuilder().setAppMap(appMap).setUpdateCallback(new H5UpdateAppCallback() {
                    @Override
                    public void onResult(boolean isBackground, boolean mobileNetwork) {
                        hasAsyncUpdate = false;
                        H5Log.d(TAG, "onResult : " + isBackground);
                    }
                }).setForceRpc(true).setDownLoadAmr(true).build());
            }
        });

    }

    /**
     * 校验 客户端版本是否 enable 处理 x-nb-app-resp
     */
    private static boolean clientVersionEnable(String currentClientVersion, String minClientVersion,
            String maxClientVersion) {
        
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{currentClientVersion, minClientVersion, maxClientVersion}, null, changeQuickRedirect, true,
                "clientVersionEnable(java.lang.String,java.lang.String,java.lang.String)",
                new Class[]{String.class, String.class, String.class}, boolean.class);
        if (proxyResult.isSupported) {
        	 return (Boolean) proxyResult.result;
        }
        
        // Compares against the minimum first, then the maximum. With a minimum of 10.0 and a
        // maximum of 10.2, client 10.1 passes, 9.9 fails the first test and 10.3 fails the second.
        if (-1 == H5AppUtil.compareVersion(currentClientVersion, minClientVersion)) {
            return false;
        } else if (1 == H5AppUtil.compareVersion(currentClientVersion, maxClientVersion)) {
            return false;
        }
        return true;
    }

    static boolean enablePkgWholeNetwork() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "enablePkgWholeNetwork()", new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Defaults to enabled when the config provider is missing or the value is unset. Only
        // "no", in any letter case, disables the feature.
        H5ConfigProvider provider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (provider != null) {
            String config = provider.getConfigWithProcessCache("h5_nbPkgWholeNetwork");
            if ("no".equalsIgnoreCase(config)) {
                return false;
            }
        }
        return true;
    }
    
    private static boolean enableNewForceUpdate() {
        
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "enableNewForceUpdate()", new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Uses the same default-on rule, so the whole-net runnable is used unless this config
        // reads "no".
        String config = H5WalletWrapper.getConfig("h5_nbPkgWholeNetForceRestart");
        if ("no".equalsIgnoreCase(config)) {
            return false;
        }
        return true;
    }

}
