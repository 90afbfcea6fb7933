/*
 * Wraps the platform's AppManageService so that callers can query and act on an installed app by
 * id. Every method looks the App up afresh through getInternalApp, so nothing is cached between
 * calls. Each method falls back to null, false or no action when the service or the app is
 * missing. The observer helpers attach to or detach from the App object itself and do nothing for
 * an unknown id.
 */
package com.alipay.android.app.birdnest.app;

import android.net.Uri;

import com.alipay.android.app.birdnest.util.BNUrlHelper;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.openplatform.AppInstallerTypeEnum;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.domain.AppEntity;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;

import java.util.Map;
import java.util.Observer;

public class BNAppProvider {

    /**
     * Returns null when the AppManageService extension is not registered.
     */
    public static App getInternalApp(String appId) {

        AppManageService service = (AppManageService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext()
                .getExtServiceByInterface(AppManageService.class.getName());
        if (service == null) {
            return null;
        }

        return service.getAppById(appId);
    }

    /**
     * Unregister with the same observer and appId, since every call looks the app up again by id.
     */
    public static void registerObserver(Observer observer, String appId) {

        App app = BNAppProvider.getInternalApp(appId);

        if (app != null) {

            app.addObserver(observer);
        }
    }

    public static void unregisterObserver(Observer observer, String appId) {

        App app = BNAppProvider.getInternalApp(appId);

        if (app != null) {

            app.deleteObserver(observer);
        }
    }

    public boolean isH5App(String appId) {
        App app = getInternalApp(appId);
        // True only for apps whose installer type is H5App.
        return (app != null && app.getInstallerType() == AppInstallerTypeEnum.H5App);
    }

    public boolean isAvailable(String appId) {
        App internalApp = getInternalApp(appId);
        return internalApp != null && internalApp.isAvailable();
    }

    public boolean isInstalled(String appId) {
        App app = getInternalApp(appId);
        return app != null && app.isInstalled();
    }



    public boolean installApp(String appId){

        App app = getInternalApp(appId);
        // Returns false both when the app is unknown and when the install call reports failure.
        return app != null && app.installApp();
    }

    public void downloadApp(String appId) {
        App app = getInternalApp(appId);
        if(app != null){
            app.downloadApp();
        }
    }

    public String getInstallPath(String appId){
        App app = getInternalApp(appId);
        if(app != null){
            return app.getInstalledPath();
        }

        return null;
    }

    public String getH5AppCdnBaseUrl(String appId) {

        App app = getInternalApp(appId);
        AppEntity appInfo = app != null ? app.getAppInfo() : null;

        return  appInfo != null ? appInfo.getH5AppCdnBaseUrl() : null;
    }

    public String getVersion(String appId) {

        App app = getInternalApp(appId);

        return  app != null ? app.getVersion() : null;
    }

    public Map<String, String> getExtra(String appId) {
        App app = getInternalApp(appId);
        AppEntity appInfo = app != null ? app.getAppInfo() : null;
        return  appInfo != null ? appInfo.getExtra() : null;
    }

    public boolean needPreProcess(String appId){
        boolean ret = false;

        App app = getInternalApp(appId);

        if(app != null){
            String url = app.getDownloadUrl();

            // The null check keeps endsWith from running on a missing URL.
            boolean isAmr = url != null && (url.endsWith("amr") || url.endsWith("AMR"));


            Uri uri = BNUrlHelper.parseUrl(url);
            String downloadUrlScheme = (uri == null) ? null : uri.getScheme();

            //支持http或https协议的啊amr包下载安装
            boolean isNet = "http".equalsIgnoreCase(downloadUrlScheme) || "https".equalsIgnoreCase(downloadUrlScheme);

            if(isNet || isAmr){
                ret = true;
            }
        }

        return ret;
    }

}
