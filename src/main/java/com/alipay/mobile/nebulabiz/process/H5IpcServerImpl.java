/*
 * Serves the tiny-app process's requests by answering them with services reached through this
 * side's service lookups: login details from H5LoginProvider, external downloads, ConfigService
 * and H5DevConfig values, the prefer and dev app lists, scheme routing and stored fallback data.
 * Nearly every String-returning method turns a null result into "" so callers can use the value
 * without a null check; getConfig is the one exception when ConfigService is missing. downloadApp
 * keeps the calling appId in its callback and sends each cancel, failure or finish result back to
 * the tiny process as a Bundle with its own message type. The static configList is the only state
 * shared across calls, read by getTinyProcessUseConfigList to build one config snapshot.
 */
package com.alipay.mobile.nebulabiz.process;

import android.net.Uri;
import android.os.Bundle;

import com.alipay.android.phone.scancode.export.ScanService;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.download.DownloadCallback;
import com.alipay.mobile.framework.service.ext.download.DownloadRequest;
import com.alipay.mobile.framework.service.ext.download.ExternalDownloadManager;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.liteprocess.LiteProcessApi;
import com.alipay.mobile.nebula.appcenter.apphandler.H5DevAppList;
import com.alipay.mobile.nebula.appcenter.apphandler.H5PreferAppList;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebula.process.H5IpcSchemeModel;
import com.alipay.mobile.nebula.process.H5IpcServer;
import com.alipay.mobile.nebula.provider.H5LoginProvider;
import com.alipay.mobile.nebula.tiny.H5TinyFallBackData;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.process.handler.H5ProcessUtil;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5IpcServerImpl implements H5IpcServer {

    private static final String TAG = "H5IpcServerImpl";
    /**
     * Keys whose values getTinyProcessUseConfigList copies in one batch. A key listed twice, such
     * as h5_webViewConfig, is simply read again, and the map keeps a single entry with the same
     * value.
     */
    static List<String> configList = new ArrayList<String>(); // 使用配置的key列表
    static {
        configList.add("h5_bugmeConfig");
        configList.add("h5_useInstallVersion");
        configList.add("h5_needAnim");
        configList.add("h5_enableNebulaAppLoadingView");
        configList.add("h5_webViewConfig");
        configList.add("h5_setH5AndroidBug5497Workaround");
        configList.add("h5_api_permission_config");
        configList.add("h5_logNebulaTechEnable");
        configList.add("h5_stripLandingEnable");
        configList.add("h5_logWebAppWhitelist");
        configList.add("h5_enableStockLogSwitch");
        configList.add("h5_enableLoggerSwitch");
        configList.add("h5_autoLoggerSwitch");
        configList.add("h5_webViewConfig");
        configList.add("h5_enableFragmentTranslateAnimation");
        configList.add("h5_tabBarOptimizeConfig");
        configList.add("h5_useNewFragmentLifecycle");
        configList.add("h5_interceptCrashAnalyzerBizType");
        configList.add("h5_interceptCrashAnalyzer");
        configList.add("h5_getWebViewHeight");
        configList.add("h5_handle4ua");
        configList.add("h5_Whitespace");
        configList.add("h5_white_jsapiList");
        configList.add("h5_asyncConsoleMessage");
        configList.add("h5_asyncSendEvent");
        configList.add("h5_enableFallbackPiplineOpn");
        configList.add("h5_fallback_log");
        configList.add("webar_url_white_list");
        configList.add("h5_not_use_H5NumInputKeyboard");
        configList.add("h5_resRedirect");
        configList.add("h5_tryConcatOnlineHost");
        configList.add("h5_enableStartAppWithScheme");
        configList.add("h5_not_use_tiny_permission");
        configList.add("h5_competitiveList");
        configList.add("h5_useCustomKeyboardInH5");
        configList.add("h5_useCustomKeyboard");
        configList.add("h5_show_tiny_loading");
        configList.add("h5_enableShowLoadingView");
        configList.add("h5_CORSWhiteList");
        configList.add("h5_dsRules");
        configList.add("h5_loadDynamicJs_postDelayed");
        configList.add("h5_secJsApiCallConfig");
        configList.add("h5_enableShowLoadingView");
        configList.add("h5_syncJsApi");
        configList.add("H5_SWSYNCAPILIST");
        configList.add("h5_swDispatchPolicy");
        configList.add("H5_loadJs_V2");
        configList.add("h5HttpRequestUseSpdyOnAppId");
        configList.add("h5HttpRequestUseSpdyOnUrl");
        configList.add("h5_enable_encode_tinyHttp");
        configList.add("h5_preRenderConfig");
        configList.add("H5_clean_sw_cache");
        configList.add("h5_addTinyRes");
        configList.add("h5_enableAppCenterVer");
        configList.add("h5_use_copy_param_parse");
        configList.add("h5_shouldverifyapp");
        configList.add("h5_enableUseCacheInTiny");
        configList.add("h5_nbmergerpc");
        configList.add("h5_sws_use_pre_environment");
        configList.add("h5_getFromIsNativeApp");
        configList.add("h5_setLastModified");
        configList.add("h5_degradeSysWebViewUrlRegexs");
        configList.add("h5_enableFragmentTranslateAnimationForVIP");
        configList.add("h5_enableNewAdjustInput");
        configList.add("h5_disableHWACByUCStyle");
        configList.add("tinyApLogLevel");
    }

    @Override
    public void startApp(String appId, String params, Bundle extras) {
        // Passes straight to the micro-application context, so params and extras reach the target
        // app without change.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(appId, params, extras);
    }

    @Override
    public String getExtern_token() {
        // Looks the provider up again on each call, so a provider registered later is picked up.
        // With no provider this getter and the other login getters return "" (or false for
        // isLogin).
        H5LoginProvider loginProvider = H5Utils.getProvider(H5LoginProvider.class.getName());
        if (loginProvider != null) {
            String extern_token = loginProvider.getExtern_token();
            H5Log.d(TAG, "getExtern_token");
            // A null token from the provider becomes "", so the caller cannot tell "no provider"
            // from "no token".
            return extern_token == null ? "" : extern_token;
        }
        return "";
    }

    @Override
    public String getUserId() {
        H5LoginProvider loginProvider = H5Utils.getProvider(H5LoginProvider.class.getName());
        if (loginProvider != null) {
            String userId = loginProvider.getUserId();
            H5Log.d(TAG, "getUserId " + userId);
            return userId == null ? "" : userId;
        }
        return "";
    }

    @Override
    public String getLoginId() {
        H5LoginProvider loginProvider = H5Utils.getProvider(H5LoginProvider.class.getName());
        if (loginProvider != null) {
            String loginId = loginProvider.getLoginId();
            H5Log.d(TAG, "getLoginId " + loginId);
            return loginId == null ? "" : loginId;
        }
        return "";
    }

    @Override
    public String getNick() {
        H5LoginProvider loginProvider = H5Utils.getProvider(H5LoginProvider.class.getName());
        if (loginProvider != null) {
            String nick = loginProvider.getNick();
            H5Log.d(TAG, "getNick nick " + nick);
            return nick == null ? "" : nick;
        }
        return "";
    }

    @Override
    public String getUserAvatar() {
        H5LoginProvider loginProvider = H5Utils.getProvider(H5LoginProvider.class.getName());
        if (loginProvider != null) {
            String userAvatar = loginProvider.getUserAvatar();
            H5Log.d(TAG, "getUserAvatar " + userAvatar);
            return userAvatar == null ? "" : userAvatar;
        }
        return "";
    }

    @Override
    public boolean isLogin() {
        H5LoginProvider loginProvider = H5Utils.getProvider(H5LoginProvider.class.getName());
        if (loginProvider != null) {
            boolean login = loginProvider.isLogin();
            H5Log.d(TAG, "isLogin " + login);
            return login;
        }
        return false;
    }

    @Override
    public void downloadApp(String appName, String downloadURL, final String appId) {
        // Uses appName as description, file name and title alike, and asks for a notification
        // while the download runs.
        DownloadRequest request  = new DownloadRequest();
        request.setDescription(appName);
        request.setDownloadUrl(downloadURL);
        request.setFileName(appName);
        request.setTitle(appName);
        request.setShowRunningNotification(true);
        ExternalDownloadManager downloadManager = (ExternalDownloadManager)H5Utils.findServiceByInterface(ExternalDownloadManager.class.getName());
        // The anonymous callback closes over the final appId, which is how each result is routed
        // back to the tiny process of the app that asked. onPrepare and onProgress send nothing,
        // so the caller hears only about cancel, failure and finish.
        downloadManager.addDownload(request, new DownloadCallback() {
            @Override
            public void onPrepare(DownloadRequest downloadRequest) {

            }

            @Override
            public void onProgress(DownloadRequest downloadRequest, int i) {

            }

            @Override
            public void onCancel(DownloadRequest downloadRequest) {
                // Each result callback drops a null request rather than sending a message without
                // a URL.
                if (downloadRequest == null) {
                    return;
                }
                H5Log.d(TAG, downloadRequest.getDownloadUrl() + " onCancel");
                Bundle bundle = new Bundle();
                String downloadUrl = downloadRequest.getDownloadUrl();
                bundle.putString("downloadUrl", downloadUrl);
                // Cancel is sent with message type 200001961 and carries only downloadUrl, so the
                // receiver matches it to its request by URL.
                H5ProcessUtil.sendDataToTinyProcessWithMsgType(appId, bundle, 200001961);
            }

            @Override
            public void onFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
                if (downloadRequest == null) {
                    return;
                }
                H5Log.d(TAG, downloadRequest.getDownloadUrl() + " onFailed");
                Bundle bundle = new Bundle();
                String downloadUrl = downloadRequest.getDownloadUrl();
                // Failure (type 200001963) carries the manager's code and message next to
                // downloadUrl, under downloadFailCode and downloadFailMsg.
                bundle.putInt("downloadFailCode", errorCode);
                bundle.putString("downloadFailMsg", errorMessage);
                bundle.putString("downloadUrl", downloadUrl);
                H5ProcessUtil.sendDataToTinyProcessWithMsgType(appId, bundle, 200001963);
            }

            @Override
            public void onFinish(DownloadRequest downloadRequest, String path) {
                if (downloadRequest == null) {
                    return;
                }
                H5Log.d(TAG, downloadRequest.getDownloadUrl() + " onFinish");
                Bundle bundle = new Bundle();
                String downloadUrl = downloadRequest.getDownloadUrl();
                bundle.putString("downloadUrl", downloadUrl);
                bundle.putString("downloadFilePath", path);
                // Finish is sent as type 200001962 with the saved file path under
                // downloadFilePath, so the receiver can open the file without asking again.
                H5ProcessUtil.sendDataToTinyProcessWithMsgType(appId, bundle, 200001962);
            }
        });
    }

    @Override
    public boolean isDownloading(String urlKey) {
        ExternalDownloadManager downloadManager = (ExternalDownloadManager)H5Utils.findServiceByInterface(ExternalDownloadManager.class.getName());
        // Returns false when the download manager cannot be found, so "no service" reads the same
        // as "not downloading".
        return downloadManager != null && downloadManager.isDownloading(urlKey);
    }

    @Override
    public boolean hasAccessToDebug(String appId) {
        H5Service h5Service = (H5Service) H5Utils
                .findServiceByInterface(H5Service.class.getName());
        // Both the H5Service and its BugMe manager must exist; if either is missing, debugging
        // access is refused by returning false.
        if (h5Service != null && h5Service.getBugMeManager() != null) {
            return h5Service.getBugMeManager().hasAccessToDebug(appId);
        }
        return false;
    }

    @Override
    public String getAudioPathById(String localId) {
        // This media lookup and the three local-id conversions below only delegate to NebulaBiz,
        // replacing a null answer with "".
        String path = NebulaBiz.getAudioPath(localId);
        return path == null ? "" : path;
    }

    @Override
    public String getVideoPathById(String localId) {
        String path = NebulaBiz.getVideoPath(localId);
        return path == null ? "" : path;
    }

    @Override
    public String encodeToLocalId(String filePath) {
        String path = NebulaBiz.encodeToLocalId(filePath);
        return path == null ? "" : path;
    }

    @Override
    public String decodeToPath(String localId) {
        String path = NebulaBiz.decodeToPath(localId);
        return path == null ? "" : path;
    }

    @Override
    public String syncScanBitmapFromPath(String imagePath) {
        ScanService scanService = (ScanService) NebulaBiz.findServiceByInterface(ScanService.class
                .getName());
        String str = "";
        if (scanService != null) {
            str = scanService.syncScanBitmapFromPath(imagePath);
        }
        return str == null ? "" : str;
    }

    @Override
    public String getPreferVersion(String appId) {
        // An appId missing from the prefer list yields "" rather than null, and the value is
        // logged after the replacement.
        String version = H5PreferAppList.getInstance().getPreferVersion(appId);
        version = version == null ? "" : version;
        H5Log.d(TAG, "getPreferVersion " + version);
        return version;
    }

    @Override
    public String getDevNbsv(String appId) {
        // A dev app without an nbsv value, or an appId not in the dev list, gives "" because of
        // the null check.
        String nbsv = H5DevAppList.getInstance().getDevInfoNbsv(appId);
        return nbsv == null ? "" : nbsv;
    }

    @Override
    public boolean containPreferAppId(String appId) {
        H5Log.d(TAG, "containPreferAppId " + appId);
        return H5PreferAppList.getInstance().contains(appId);
    }

    @Override
    public boolean containDevAppId(String appId) {
        H5Log.d(TAG, "containDevAppId appId " + appId);
        return H5DevAppList.getInstance().contains(appId);
    }

    @Override
    public void removeDevApp(String appId) {
        H5DevAppList.getInstance().remove(appId);
    }

    @Override
    public String getConfig(String key) {
        // The service is looked up on every call. When it exists, a missing key gives ""; when it
        // is absent the method returns null.
        ConfigService configService = (ConfigService) H5Utils.findServiceByInterface(ConfigService.class.getName());
        if (configService != null) {
            String value = configService.getConfig(key);
            H5Log.d(TAG, "getConfig  " + key + " " + value);
            return value == null ? "" : value;
        }
        // Unlike the other getters this returns null, letting the caller tell "no config service"
        // apart from "key not set".
        return null;
    }

    @Override
    public void killTinyOpenMainUrl(String customScheme, String mainUrl) {
        // 杀死小程序进程
        LiteProcessApi.stopLiteProcessByAppIdInServer(customScheme);

        // Matches both http and https. Any other value, such as a scheme URL, is passed to the
        // scheme service without change.
        if(mainUrl.startsWith("http")) {
            // 拼接 scheme +  h5Url
            try {
                mainUrl = URLEncoder.encode(mainUrl, "UTF-8");
            } catch (Exception e) {
                H5Log.e(TAG, e);
            }
            // Wraps the encoded web URL as the url parameter of an alipays startapp link for appId
            // 20000067, so the page is opened through the scheme service like any other scheme.
            mainUrl = "alipays://platformapi/startapp?appId=20000067&url="+mainUrl;
        }
        // 跳转页面
        SchemeService schemeService = (SchemeService) H5Utils.findServiceByInterface(SchemeService.class.getName());
        // Without a SchemeService nothing is opened, even though the lite process above has
        // already been stopped.
        if (schemeService != null) {
            Uri uri = H5UrlHelper.parseUrl(mainUrl);
            schemeService.process(uri);
        }
    }

    @Override
    public boolean getBooleanConfig(String key, boolean defaultValue) {
        // Reads through H5DevConfig rather than ConfigService, so these three dev-config methods
        // use a store apart from getConfig.
        boolean val = com.alipay.mobile.nebula.dev.H5DevConfig.getBooleanConfig(key, defaultValue);
        H5Log.d(TAG, "getBooleanConfig key " + key + " value:" + val);
        return val;
    }

    @Override
    public String getStringConfig(String key, String defaultValue) {
        String val = com.alipay.mobile.nebula.dev.H5DevConfig.getStringConfig(key, defaultValue);
        H5Log.d(TAG, "getStringConfig key " + key + " value:" + val);
        // Even a null defaultValue comes back as "", so callers never get null here.
        return val == null ? "" : val;
    }

    @Override
    public void setStringConfig(String key, String value) {
        H5Log.d(TAG, "setStringConfig key " + key + " value:" + value);
        com.alipay.mobile.nebula.dev.H5DevConfig.setStringConfig(key, value);
    }

    @Override
    public int process(H5IpcSchemeModel model){
        //uri 为规则的 scheme,params为上下文的参数
        if (model != null) {
            // The uri is the scheme to route and params carry the caller's context; both go to
            // NebulaBiz together.
            Uri uri = model.getUri();
            Bundle params = model.getParams();
            return NebulaBiz.goToSchemeService(uri, params);
        }
        // A null model returns 0 and never reaches the scheme service.
        return 0;
    }
    
    @Override
    public int process(Uri uri) {
        // The one-argument NebulaBiz overload, used when the caller has no context Bundle.
        return NebulaBiz.goToSchemeService(uri);
    }

    @Override
    public Map<String, String> getTinyProcessUseConfigList() {
        ConfigService configService = (ConfigService) H5Utils.findServiceByInterface(ConfigService.class.getName());
        // Always returns a map, never null: it is empty when ConfigService is missing, so callers
        // can iterate it directly.
        Map<String, String> map = new ConcurrentHashMap<String, String>();
        if (configService == null) {
            return map;
        }
        for (String key : configList) {
            String value = configService.getConfig(key);
            // ConcurrentHashMap does not accept null values, so a key with no value is stored as
            // "" instead of throwing.
            if (value == null) {
                value = "";
            }
            map.put(key, value);
        }
        return map;
    }

    @Override
    public String removeApiPermission(String userId, String appID) {
        // The name and the H5TinyFallBackData call describe removal, so the stored permission
        // bytes for this user and app may not be there on a second call.
        byte[] contents = H5TinyFallBackData.removeApiPermission(userId, appID);

        String str = null;
        if (contents != null) {
            // Bytes are decoded with the platform default charset.
            str = new String(contents);
            H5Log.d(TAG, "getApiPermission " + userId + " " + appID + " " + str);
        }
        // No stored data, or bytes that were never decoded, give "".
        return str == null ? "" : str;
    }

    @Override
    public String removeAppConfigByte(String userId, String appId) {
        // Does the same as removeApiPermission for the app config bytes of this user and app: a
        // default-charset String, or "" when nothing is stored.
        byte[] contents = H5TinyFallBackData.removeAppConfigByte(userId, appId);

        String str = null;
        if (contents != null) {
            str = new String(contents);
            H5Log.d(TAG, "getAppConfigByte " + userId + " " + appId + " " + str);
        }
        return str == null ? "" : str;
    }
}
