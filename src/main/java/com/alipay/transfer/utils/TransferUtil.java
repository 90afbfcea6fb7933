/*
 * Static helpers for the transfer bundle: resource and context lookup, framework service lookup,
 * config reads, main-thread dispatch, and opening H5 pages or schemes. Every lookup goes through
 * LauncherApplicationAgent's micro application context. openUrl picks openH5Url for urls starting
 * with http and openScheme for anything else.
 */
package com.alipay.transfer.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;

/**
 * 工具类
 *
 */
public class TransferUtil {


    /**
     * 获得资源
     * @return 资源类
     */
    public static Resources getBundleResources(){
        // Resources come from the named bundle, so the transfer app's R.string ids resolve against
        // that bundle rather than the host context.
        LauncherApplicationAgent instance = LauncherApplicationAgent.getInstance();
        return instance.getBundleContext().getResourcesByBundle("android-phone-wallet-transferapp");
    }

    /**
     * 获取 config service
     * @param configKey 键值
     * @return value
     */
    public static String getConfigValue(String configKey) {
        String configValue;
        {
            // A missing service and any exception from getConfig both give null, so callers only
            // need a null or empty check.
            final ConfigService configService = TransferUtil.findService(ConfigService.class.getName());
            if (configService == null) {
                TransferLog.logError("TransferUtil", "failed get config service");
                configValue = null;
                return configValue;
            }

            try {
                configValue = configService.getConfig(configKey);
            } catch (Exception e) {
                TransferLog.logError("TransferUtil", "getConfig exception", e);
                configValue = null;
                return configValue;
            }
        }
        return configValue;
    }

    /**
     * 在主线程中会掉用
     *
     * @param runnable 执行实体
     */
    public static void runOnUiThread(Runnable runnable) {
        // Runs synchronously when already on the main looper. Otherwise it posts to a new Handler,
        // so the runnable runs later and the caller returns first.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * 调用H5Service打开H5页面
     *
     * @param url   h5页面地址
     * @param appId app id
     */
    public static final void openH5Page(String url, String appId) {
        // An empty url does nothing. The params use keys url and appId, unlike openH5Url's single
        // key u. A missing H5Service also does nothing, and the page starts from the top running
        // app.
        if (!TextUtils.isEmpty(url)) {
            H5Service h5Service = (H5Service) TransferUtil.getExtService(H5Service.class.getName());
            H5Bundle h5bundle = new H5Bundle();
            h5bundle.setParams(new Bundle());
            h5bundle.getParams().putString("url", url);
            h5bundle.getParams().putString("appId", appId);
            if (h5Service != null) {
                h5Service.startPage(AlipayApplication.getInstance().getMicroApplicationContext().findTopRunningApp(), h5bundle);
            }
        }
    }

    /**
     * 判断当前activity是否存活
     *
     * @param activity activity实体
     * @return 是否存活
     */
    public static boolean isActivityAlive(BaseActivity activity) {
        // Null and finishing activities both count as not alive.
        return !(activity == null || activity.isFinishing());
    }

    /**
     * 获取应用上下文
     *
     * @return application context
     */
    public static Context getAppContext() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        return context;
    }


    /**
     * 服务调用：ext service
     *
     * @return service
     */
    public static final <T extends ExternalService> T getExtService(String serviceName) {
        // No null check here; openH5Page and openH5Url test the result themselves.
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(serviceName);
    }

    /**
     * 服务调用：service
     *
     * @return service
     */
    public static final <T> T findService(String serviceName) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(serviceName);
    }

    /**
     * 打开url
     *
     * @param url url
     */
    public static void openUrl(String url) {
        if(!TextUtils.isEmpty(url)){
            // A plain prefix test, so https also goes to openH5Url, while any other text, such as
            // a custom scheme, goes to openScheme.
            if(url.startsWith("http")){
                openH5Url(url);
            }else{
                openScheme(url);
            }
        }
    }

    /**
     * 打开scheme
     *
     * @param urlValue url
     */
    public static void openScheme(String urlValue){
        if (!TextUtils.isEmpty(urlValue)) {
            SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());

            // A parse exception, a null Uri or a missing SchemeService each end without opening
            // anything. Only the first two are logged.
            Uri uri;
            try {
                uri = Uri.parse(urlValue);
            } catch (Exception e) {
                TransferLog.logError("TransferUtil", "parse url exception.", e);
                return;
            }

            if (uri == null) {
                TransferLog.logError("TransferUtil", "load url intercepted for failed to parse url.");
                return;
            }

            if(schemeService != null){
                schemeService.process(uri);
            }
        }
    }

    /**
     * 调用H5Service打开H5页面
     * @param url h5页面地址
     */
    public static final void openH5Url(String url) {
        if (!TextUtils.isEmpty(url)) {
            H5Service h5Service = (H5Service) TransferUtil.getExtService(H5Service.class.getName());
            H5Bundle h5bundle = new H5Bundle();
            h5bundle.setParams(new Bundle());
            // Passes the url under key u, unlike openH5Page.
            h5bundle.getParams().putString("u", url);
            if (h5Service != null) {
                h5Service.startPage(AlipayApplication.getInstance().getMicroApplicationContext().findTopRunningApp(), h5bundle);
            }
        }
    }
}
