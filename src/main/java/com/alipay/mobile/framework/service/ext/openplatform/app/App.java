package com.alipay.mobile.framework.service.ext.openplatform.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.framework.service.ext.openplatform.AppInstallerTypeEnum;
import com.alipay.mobile.framework.service.ext.openplatform.AppStatus;
import com.alipay.mobile.framework.service.ext.openplatform.domain.AppEntity;
import com.alipay.mobile.framework.service.ext.openplatform.modle.AppSourceTag;
import com.alipay.mobile.framework.service.ext.openplatform.service.AuthorizeCallback;
import com.alipay.mobile.framework.service.ext.security.AuthService;

import java.util.HashMap;
import java.util.Map;

/**
 * An app of the app center: its data (AppEntity) and how it shows on each stage it is on
 * (AppStageInfo, by stage code); a stage's name, icon and so on win over the app's own. Observers
 * hear of its changes (install progress ...). How it is installed, upgraded and launched depends
 * on its installer type: the subclasses.
 */
public abstract class App extends java.util.Observable {

    private static final String TAG = "App";

    protected AppEntity appInfo;
    private final Map<String, AppStageInfo> mStages = new HashMap<String, AppStageInfo>();
    private boolean mNeedShowNewFlag;
    private String mAuthType;
    /** The app's name and description by language (from the language cache), or null. */
    private Map<String, String> mCacheName;
    private Map<String, String> mCacheDesc;

    public AppEntity getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppEntity appInfo) {
        this.appInfo = appInfo;
    }

    public String getAppId() {
        return appInfo == null ? null : appInfo.getAppId();
    }

    public AppInstallerTypeEnum getInstallerType() {
        return appInfo == null ? null : AppInstallerTypeEnum.getEnum(appInfo.getInstallerType());
    }

    public String getVersion() {
        return appInfo == null ? null : appInfo.getVersion();
    }

    public String getAppVersion() {
        return getVersion();
    }

    public String getDownloadUrl() {
        return appInfo == null ? null : appInfo.getDownloadUrl();
    }

    public int getSize() {
        return appInfo == null ? 0 : appInfo.getSize();
    }

    /** Where the tiny app comes from, by its data's source (ALIPAY, ALIBABA ...). */
    public AppSourceTag appSourceTag() {
        if (appInfo != null && isSmallProgram()) {
            if ("ALIPAY".equals(appInfo.getAppSource())) {
                return AppSourceTag.InnerTinyApp;
            }
            if ("ALIBABA".equals(appInfo.getAppSource())) {
                return AppSourceTag.TinyAppAliGroup;
            }
        }
        return AppSourceTag.Other;
    }

    public void setAuthType(String authType) {
        mAuthType = authType;
    }

    public String getAuthType() {
        return mAuthType;
    }

    // ---- stages ----

    /** Puts the app on the stage with how it shows there. */
    public void addToStage(AppStageInfo info, String stageCode) {
        if (info != null && stageCode != null) {
            synchronized (mStages) {
                mStages.put(stageCode, info);
            }
        }
    }

    /** Puts the app on the parent stage (its stages' parent) with how it shows there. */
    public void addToParentStage(AppStageInfo info, String parentStageCode) {
        addToStage(info, parentStageCode);
    }

    public void removeFromStage(String stageCode) {
        synchronized (mStages) {
            mStages.remove(stageCode);
        }
    }

    public void clearStage() {
        synchronized (mStages) {
            mStages.clear();
        }
    }

    private AppStageInfo stage(String stageCode) {
        synchronized (mStages) {
            return stageCode == null ? null : mStages.get(stageCode);
        }
    }

    public void setCacheName(Map<String, String> cacheName) {
        mCacheName = cacheName;
    }

    public void setCacheDesc(Map<String, String> cacheDesc) {
        mCacheDesc = cacheDesc;
    }

    /** The text of the language in use, when the map has one. */
    private static String inLanguage(Map<String, String> texts) {
        return texts == null ? null : texts.get(LocaleHelper.getInstance().getAlipayLocaleDes());
    }

    public String getName(String stageCode) {
        String cached = inLanguage(mCacheName);
        if (!TextUtils.isEmpty(cached)) {
            return cached;
        }
        AppStageInfo info = stage(stageCode);
        if (info != null && !TextUtils.isEmpty(info.name)) {
            return info.name;
        }
        return appInfo == null ? null : appInfo.getName();
    }

    public String getIconUrl(String stageCode) {
        AppStageInfo info = stage(stageCode);
        if (info != null && !TextUtils.isEmpty(info.iconUrl)) {
            return info.iconUrl;
        }
        return appInfo == null ? null : appInfo.getIconUrl();
    }

    public String getDesc(String stageCode) {
        String cached = inLanguage(mCacheDesc);
        if (!TextUtils.isEmpty(cached)) {
            return cached;
        }
        AppStageInfo info = stage(stageCode);
        if (info != null && !TextUtils.isEmpty(info.desc)) {
            return info.desc;
        }
        return appInfo == null ? null : appInfo.getDesc();
    }

    public String getSlogan(String stageCode) {
        AppStageInfo info = stage(stageCode);
        if (info != null && !TextUtils.isEmpty(info.slogan)) {
            return info.slogan;
        }
        return appInfo == null ? null : appInfo.getSlogan();
    }

    /** The scheme the app opens by from the stage, or null. */
    public String getStageSchemaUri(String stageCode) {
        AppStageInfo info = stage(stageCode);
        return info == null ? null : info.stageSchemaUri;
    }

    /** The stage's extra properties for the app (JSON text), or null. */
    public String getStageExtProp(String stageCode) {
        AppStageInfo info = stage(stageCode);
        return info == null ? null : info.stageExtProp;
    }

    /** The scheme the app opens by from the stage, else its own. */
    public String getSchemeUri(String stageCode) {
        String uri = getStageSchemaUri(stageCode);
        if (!TextUtils.isEmpty(uri)) {
            return uri;
        }
        return appInfo == null ? null : appInfo.getSchemeUri();
    }

    /** Whether the app shows on the stage (it does unless the stage hides it). */
    public boolean isDisplay(String stageCode) {
        AppStageInfo info = stage(stageCode);
        return info == null ? appInfo != null && appInfo.isDisplay() : info.display;
    }

    /** The stage's extras for the app, as their JSON text, or null. */
    public String getExtraRaw(String stageCode) {
        AppStageInfo info = stage(stageCode);
        return info == null ? null : info.bundleExtra;
    }

    /** The stage's extras for the app (an empty map when there are none). */
    public Map<String, String> getExtra(String stageCode) {
        Map<String, String> map = new HashMap<String, String>();
        String raw = getExtraRaw(stageCode);
        if (TextUtils.isEmpty(raw)) {
            return map;
        }
        try {
            Map<String, Object> parsed = JSON.parseObject(raw);
            for (Map.Entry<String, Object> entry : parsed.entrySet()) {
                map.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return map;
    }

    /** Whether the stage's icon is an image on the net (else it is one of the program's). */
    public boolean isIconRemote(String stageCode) {
        String url = getIconUrl(stageCode);
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** The program's drawable that stands for the app anywhere (its preset icon), or 0. */
    public int getLocalIconId() {
        return 0;
    }

    /** The program's drawable that stands for the app on the stage (its preset icon), or 0. */
    public int getLocalIconIdByStage(String stageCode) {
        AppStageInfo info = stage(stageCode);
        if (info == null || TextUtils.isEmpty(info.preIconName)) {
            return getLocalIconId();
        }
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        return context.getResources().getIdentifier(info.preIconName, "drawable", context.getPackageName());
    }

    /** The preset icon of the app on the stage, or the given drawable. */
    public Drawable getLocalDrawableByStage(String stageCode, Drawable defaultDrawable) {
        int id = getLocalIconIdByStage(stageCode);
        if (id != 0) {
            try {
                return LauncherApplicationAgent.getInstance().getApplicationContext().getResources().getDrawable(id);
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }
        return defaultDrawable;
    }

    public boolean isNeedShowNewFlag(String stageCode) {
        return mNeedShowNewFlag && isDisplay(stageCode);
    }

    public void setNeedShowNewFlag(boolean needShowNewFlag) {
        mNeedShowNewFlag = needShowNewFlag;
    }

    // ---- state ----

    public AppStatus getAppStatus() {
        if (isDownloading()) {
            return AppStatus.DOWNLOADING;
        }
        if (isOffline()) {
            return AppStatus.OFFLINE;
        }
        return isAvailable() ? AppStatus.ONLINE : AppStatus.UNAVAILABLE;
    }

    /** Whether the app may be opened: it is on offer and installed. */
    public boolean isAvailable() {
        return !isOffline() && isInstalled();
    }

    public boolean isSmallProgram() {
        return getInstallerType() == AppInstallerTypeEnum.tinyApp;
    }

    /** A web app run by the web container (its data says "launchMode": "NebulaApp"). */
    public boolean isNebulaApp() {
        return appInfo != null && "NebulaApp".equals(appInfo.getExtra().get("launchMode"));
    }

    /** Takes the app off offer. */
    public void offline() {
        if (appInfo != null) {
            appInfo.setStatus("offline");
        }
        setChanged();
        notifyObservers();
    }

    /** Hides the app from the recent apps when its data says so. */
    public boolean checkHistoryHide() {
        return appInfo != null && appInfo.isHistoryHide();
    }

    // ---- launch ----

    public void authAndLaunch(Bundle params) {
        authAndLaunch(params, null);
    }

    /** Opens the app from the stage (by the framework, under its app id). */
    public void authAndLaunch(Bundle params, String stageCode) {
        Bundle bundle = params == null ? new Bundle() : params;
        String uri = getStageSchemaUri(stageCode);
        if (!TextUtils.isEmpty(uri) && !bundle.containsKey("url")) {
            bundle.putString("stageSchemaUri", uri);
        }
        try {
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, getAppId(), bundle);
        } catch (Exception e) {
            Log.w(TAG, "can't launch " + getAppId(), e);
        }
    }

    /**
     * Authorizes the app for the logged-in user and tells the callback. The authorizing service
     * (ThirdPartyAuthorizeService) gives no auth status yet, so no auth code can be had: the
     * authorization fails (also when nobody is logged in).
     */
    public void auth(String appId, AuthorizeCallback callback) {
        if (callback == null) {
            return;
        }
        AuthService authService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AuthService.class.getName());
        if (authService == null || !authService.isLogin()) {
            Log.w(TAG, "auth " + appId + ": no user logged in");
        }
        callback.onAuthFailed();
    }

    // ---- by installer type ----

    public abstract boolean isAlipayApp();

    public abstract boolean isNeedAuth();

    public abstract boolean isInstalled();

    public abstract boolean isInstallBySystem();

    public abstract String getInstalledPath();

    public abstract boolean isNeedUpgrade();

    public abstract boolean isDownloading();

    public abstract boolean isOffline();

    public abstract boolean preInstallApp();

    public abstract void autoUpgradeApp();

    public abstract void downloadApp();

    public abstract boolean installApp(String... zipUrl);

    public abstract boolean installApp(boolean packageExist, String... zipUrl);

    public abstract void uninstallApp();

    public abstract void launchAppWithAuthCode(String authCode, String register, Bundle params);

    /** Tells the program that the app was (or failed to be) installed. */
    public abstract void broadcastForApp(boolean appInstalled);
}
