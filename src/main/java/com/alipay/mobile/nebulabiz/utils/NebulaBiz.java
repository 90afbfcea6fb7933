package com.alipay.mobile.nebulabiz.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.h5container.api.H5ImageByteListener;
import com.alipay.mobile.h5container.api.H5ImageLoader;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.env.H5Environment;

/**
 * The wallet side of the container (the nebulabiz bundle): its context, resources, configuration,
 * the framework's services, login and scheme routing, as the bundle's plugins and providers use
 * them.
 */
public class NebulaBiz {

    private static final String TAG = "NebulaBiz";

    /** True in debuggable builds. */
    public static boolean DEBUG = H5Utils.isDebug();

    public static boolean isDebug = DEBUG;

    public static Context getContext() {
        return H5Utils.getContext();
    }

    public static Resources getResources() {
        Context context = getContext();
        return context == null ? null : context.getResources();
    }

    public static MicroApplicationContext getMicroApplicationContext() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        return agent == null ? null : agent.getMicroApplicationContext();
    }

    public static <T> T findServiceByInterface(String name) {
        return H5Utils.findServiceByInterface(name);
    }

    public static <T> T getExtServiceByInterface(String name) {
        return H5Utils.getExtServiceByInterface(name);
    }

    public static <T> T getService(String name) {
        return H5Utils.findServiceByInterface(name);
    }

    /** The open platform's app of the id, or null when the platform's service or the app is missing. */
    public static App getOpenPlatApp(String appId) {
        AppManageService service = getExtServiceByInterface(AppManageService.class.getName());
        return service == null || TextUtils.isEmpty(appId) ? null : service.getAppById(appId);
    }

    /**
     * The local id of a file (what a page names it by, see H5ResourceHandlerUtil.localIdToUrl), from
     * the media tool service; null when that service is missing.
     */
    public static String encodeToLocalId(String filePath) {
        APMToolService toolService = findServiceByInterface(APMToolService.class.getName());
        return toolService == null ? null : toolService.encodeToLocalId(filePath);
    }

    /** The configuration value of the key from the config service, or null. */
    public static String getConfig(String key) {
        ConfigService configService = findServiceByInterface(ConfigService.class.getName());
        return configService == null ? null : configService.getConfig(key);
    }

    /** The configuration value of the key from the container's config provider, or null. */
    public static String getConfigProvider(String key) {
        H5ConfigProvider provider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        return provider == null ? null : provider.getConfigWithProcessCache(key);
    }

    /** The value of subKey in the JSON object that the configuration key holds, else defaultValue. */
    public static String getConfigVal(String key, String subKey, String defaultValue) {
        JSONObject config = H5Utils.parseObject(getConfig(key));
        String value = H5Utils.getString(config, subKey);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /** A switch (true/false, yes/no) in the JSON object that the configuration key holds. */
    public static boolean getSwitchVal(String key, String subKey, boolean defaultValue) {
        String value = getConfigVal(key, subKey, null);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return "true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value) || "1".equals(value);
    }

    public static void showToast(String text, int duration, H5Page page) {
        Context context = page != null && page.getContext() != null ? page.getContext().getContext() : getContext();
        H5Environment.showToast(context, text, duration);
    }

    public static int goToSchemeService(Uri uri) {
        return goToSchemeService(uri, null);
    }

    /** Hands the uri to the framework's scheme service; its result code, or -1 without one. */
    public static int goToSchemeService(Uri uri, Bundle params) {
        SchemeService schemeService = findServiceByInterface(SchemeService.class.getName());
        if (schemeService == null || uri == null) {
            H5Log.e(TAG, "goToSchemeService without scheme service or uri");
            return -1;
        }
        if (params == null) {
            return schemeService.process(uri);
        }
        return schemeService.process(uri, false, null, params);
    }

    /** Logs in when no one is logged in (the login screen). True when someone is logged in. */
    public static boolean login() {
        AuthService authService = findServiceByInterface(AuthService.class.getName());
        if (authService == null) {
            return false;
        }
        if (authService.isLogin()) {
            return true;
        }
        return authService.auth();
    }

    /** The logged-in user's login token, or null when no one is logged in. */
    public static String getLoginToken() {
        AuthService authService = findServiceByInterface(AuthService.class.getName());
        if (authService == null || authService.getUserInfo() == null) {
            return null;
        }
        return authService.getUserInfo().getLoginToken();
    }

    /** The app of the activity when it belongs to one, else the top running app. */
    public static MicroApplication getMicroApplication(Activity activity) {
        if (activity instanceof BaseActivity && ((BaseActivity) activity).getActivityApplication() != null) {
            return ((BaseActivity) activity).getActivityApplication();
        }
        MicroApplicationContext context = getMicroApplicationContext();
        return context == null ? null : context.findTopRunningApp();
    }

    /** Starts the activity from the page's activity, else from the top app. */
    public static void startActivity(H5Page page, Intent intent) {
        Activity activity = page != null && page.getContext() != null ? page.getContext().getActivity() : null;
        if (activity != null) {
            activity.startActivity(intent);
            return;
        }
        MicroApplicationContext context = getMicroApplicationContext();
        if (context != null) {
            context.startExtActivity(context.findTopRunningApp(), intent);
        } else {
            H5Environment.startActivity(null, intent);
        }
    }

    /** Opens the url in the system's browser. */
    public static void openInBrowser(H5Page page, String url, Bundle extras) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(page, intent);
    }

    /** Loads the image's bytes on a worker thread; the listener gets them (or null). */
    public static void getImageData(final String url, final H5ImageByteListener listener) {
        H5Utils.getExecutor("URGENT").execute(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = H5ImageLoader.loadBytes(url);
                if (listener != null) {
                    listener.onImageByte(bytes);
                }
            }
        });
    }

    /** A picture of what the activity shows now, or null. */
    public static Bitmap captureActivityScreen(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        View view = activity.getWindow().getDecorView();
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
