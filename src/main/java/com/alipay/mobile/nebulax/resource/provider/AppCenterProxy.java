package com.alipay.mobile.nebulax.resource.provider;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.appcenter.api.H5UpdateAppParam;
import com.alipay.mobile.nebula.appcenter.model.AppReq;
import com.alipay.mobile.nebula.callback.H5UpdateAppCallback;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5ProviderManager;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoKey;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppReqException;
import com.alipay.mobile.nebulax.resource.api.appinfo.UpdateAppCallback;
import com.alipay.mobile.nebulax.resource.api.appinfo.UpdateAppParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NebulaX's way to the old app center (the container's H5AppProvider before NebulaX put its own,
 * ResourceAppProvider, in its place): what only the old one knows (wallet versions, configs,
 * open-platform apps ...) is asked of it, and app infos and update parameters are converted
 * between the two models. Without an old app center the answers are empty (null, false, nothing done).
 */
public class AppCenterProxy {

    private static final String TAG = "NebulaXRes:AppCenterProxy";

    private static final AppCenterProxy INSTANCE = new AppCenterProxy();

    /** The old app center, kept when replaceH5AppProvider put ResourceAppProvider in its place. */
    private static volatile H5AppProvider legacyProvider;

    public static AppCenterProxy getInstance() {
        return INSTANCE;
    }

    /** The container's app center becomes ResourceAppProvider; the one it had is kept as the old one. */
    public static synchronized void replaceH5AppProvider() {
        H5ProviderManager providerManager = Nebula.getProviderManager();
        if (providerManager == null) {
            return;
        }
        Object current = providerManager.getProvider(H5AppProvider.class.getName());
        if (current instanceof ResourceAppProvider) {
            return;
        }
        if (current instanceof H5AppProvider) {
            legacyProvider = (H5AppProvider) current;
        }
        providerManager.setProvider(H5AppProvider.class.getName(), new ResourceAppProvider());
        NXLogger.d(TAG, "replaceH5AppProvider, legacy " + legacyProvider);
    }

    private static H5AppProvider legacy() {
        if (legacyProvider != null) {
            return legacyProvider;
        }
        H5ProviderManager providerManager = Nebula.getProviderManager();
        Object current = providerManager == null ? null : providerManager.getProvider(H5AppProvider.class.getName());
        return current instanceof H5AppProvider && !(current instanceof ResourceAppProvider) ? (H5AppProvider) current : null;
    }

    /** The app's info as the old app center stores it, in NebulaX's model; null when it has none. */
    public static AppInfo getFromOldDatabase(String appId) {
        H5AppProvider provider = legacy();
        return provider == null ? null : toAppInfo(provider.getAppInfo(appId));
    }

    /** An old app center's info in NebulaX's model; null for null. */
    public static AppInfo toAppInfo(com.alipay.mobile.nebula.appcenter.model.AppInfo legacy) {
        if (legacy == null) {
            return null;
        }
        AppInfo appInfo = new AppInfo();
        appInfo.app_id = legacy.app_id;
        appInfo.version = legacy.version;
        appInfo.nbl_id = legacy.nbl_id;
        appInfo.nbapptype = legacy.nbAppType;
        appInfo.package_nick = legacy.package_nick;
        appInfo.put(AppInfoKey.NAME, legacy.name);
        appInfo.put(AppInfoKey.DESC, legacy.app_dsec);
        appInfo.put(AppInfoKey.SLOGAN, legacy.slogan);
        appInfo.put(AppInfoKey.ICON_URL, legacy.icon_url);
        appInfo.put(AppInfoKey.SUB_URL, legacy.sub_url);
        appInfo.put(AppInfoKey.CDN_URL, legacy.fallback_base_url);
        appInfo.put(AppInfoKey.VIRTUAL_HOST, legacy.vhost);
        appInfo.put(AppInfoKey.THIRD_PLATFORM, legacy.third_platform);
        appInfo.put(AppInfoKey.PACKAGE_SIZE, legacy.size);
        JSONObject extendInfo = JSONUtils.parseObject(legacy.extend_info_jo);
        if (extendInfo == null && legacy.extend_info != null) {
            extendInfo = new JSONObject(new HashMap<String, Object>(legacy.extend_info));
        }
        appInfo.extend_info_jo = extendInfo;
        return appInfo;
    }

    /** NebulaX's app info in the old app center's model; null for null. */
    public static com.alipay.mobile.nebula.appcenter.model.AppInfo toH5AppInfo(AppInfo appInfo) {
        if (appInfo == null) {
            return null;
        }
        com.alipay.mobile.nebula.appcenter.model.AppInfo legacy = new com.alipay.mobile.nebula.appcenter.model.AppInfo();
        legacy.app_id = appInfo.app_id;
        legacy.version = appInfo.version;
        legacy.nbl_id = appInfo.nbl_id;
        legacy.nbAppType = appInfo.nbapptype;
        legacy.package_nick = appInfo.package_nick;
        legacy.name = appInfo.getString(AppInfoKey.NAME);
        legacy.app_dsec = appInfo.getString(AppInfoKey.DESC);
        legacy.slogan = appInfo.getString(AppInfoKey.SLOGAN);
        legacy.icon_url = appInfo.getString(AppInfoKey.ICON_URL);
        legacy.sub_url = appInfo.getString(AppInfoKey.SUB_URL);
        legacy.fallback_base_url = appInfo.getString(AppInfoKey.CDN_URL);
        legacy.vhost = appInfo.getString(AppInfoKey.VIRTUAL_HOST);
        legacy.third_platform = appInfo.getString(AppInfoKey.THIRD_PLATFORM);
        legacy.size = appInfo.getLong(AppInfoKey.PACKAGE_SIZE);
        if (appInfo.extend_info_jo != null) {
            legacy.extend_info_jo = appInfo.extend_info_jo.toJSONString();
            Map<String, String> extra = new HashMap<>();
            for (Map.Entry<String, Object> entry : appInfo.extend_info_jo.entrySet()) {
                extra.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
            legacy.extend_info = extra;
        }
        return legacy;
    }

    /** The same conversion, for writing NebulaX's info into the old app center's store. */
    public static com.alipay.mobile.nebula.appcenter.model.AppInfo toLegacyAppInfo(AppInfo appInfo) {
        return toH5AppInfo(appInfo);
    }

    /** An old update callback told in NebulaX's terms (a "limit" error, code -2, is told as such); null for null. */
    public static UpdateAppCallback toUpdateAppCallback(final H5UpdateAppCallback callback) {
        if (callback == null) {
            return null;
        }
        return new UpdateAppCallback() {
            @Override
            public void onSuccess(List<AppInfo> appInfos) {
                callback.onResult(true, false);
            }

            @Override
            public void onError(AppReqException e) {
                callback.onResult(false, e != null && e.getCode() == -2);
            }
        };
    }

    /** An old update parameter in NebulaX's terms; null for null. */
    public static UpdateAppParam updateAppParam(H5UpdateAppParam param) {
        if (param == null) {
            return null;
        }
        return UpdateAppParam.newBuilder()
                .setAppMap(param.getAppMap())
                .setForceRpc(param.isForceRpc())
                .setDownLoadAmr(param.isDownLoadAmr())
                .setFromWholeNetwork(param.isFromWholeNetwork())
                .setStartTime(System.currentTimeMillis())
                .setUpdateCallback(toUpdateAppCallback(param.getUpdateCallback()))
                .build();
    }

    public String getWalletConfigNebulaVersion(String appId) {
        H5AppProvider provider = legacy();
        return provider == null ? null : provider.getWalletConfigNebulaVersion(appId);
    }

    public Map<String, String> getExtra(String appId, String version) {
        H5AppProvider provider = legacy();
        return provider == null ? null : provider.getExtra(appId, version);
    }

    public AppReq makeAppReq(H5UpdateAppParam param) {
        H5AppProvider provider = legacy();
        return provider == null ? null : provider.makeAppReq(param);
    }

    public void clearResourceAppCache() {
        H5AppProvider provider = legacy();
        if (provider != null) {
            provider.clearResourceAppCache();
        }
    }

    public boolean enableMultiProcess(String appId, Bundle bundle) {
        H5AppProvider provider = legacy();
        return provider != null && provider.enableMultiProcess(appId, bundle);
    }

    public void getAppFromServerWhenAppIsEmpty(String appId) {
        H5AppProvider provider = legacy();
        if (provider != null) {
            provider.getAppFromServerWhenAppIsEmpty(appId);
        }
    }

    public Map<String, String> queryAllH5AppVersionFromAppCenter() {
        H5AppProvider provider = legacy();
        return provider == null ? null : provider.queryAllH5AppVersionFromAppCenter();
    }

    public void showOfflinePage(String appId, Bundle params) {
        H5AppProvider provider = legacy();
        if (provider != null) {
            provider.showOfflinePage(appId, params);
        }
    }

    public void offlineFromOpenPlat(String appUrl) {
        H5AppProvider provider = legacy();
        if (provider != null) {
            provider.offlineFromOpenPlat(appUrl);
        }
    }

    public boolean isSmallProgramFromOpenPlat(String appId) {
        H5AppProvider provider = legacy();
        return provider != null && provider.isSmallProgramFromOpenPlat(appId);
    }

    public String getWalletVersion(String appId) {
        H5AppProvider provider = legacy();
        return provider == null ? null : provider.getWalletVersion(appId);
    }

    public String getConfigExtra(String appId) {
        H5AppProvider provider = legacy();
        return provider == null ? null : provider.getConfigExtra(appId);
    }
}
