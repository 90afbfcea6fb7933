package com.alipay.mobile.nebulacore.env;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.Toast;

import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.manager.H5ProviderManagerImpl;

/** What the container runs in: the application's context, resources and configuration. */
public class H5Environment {

    private static final String TAG = "H5Environment";
    private static Context context;

    public static void setContext(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    /** The native (React Native) engine's service, or null when the framework has none. */
    public static com.alipay.mobile.h5container.service.RnService getRnService() {
        return com.alipay.mobile.nebula.util.H5Utils.findServiceByInterface(
                com.alipay.mobile.h5container.service.RnService.class.getName());
    }

    public static Context getContext() {
        return context;
    }

    public static Resources getResources() {
        return context == null ? null : context.getResources();
    }

    private static H5ConfigProvider configProvider() {
        return (H5ConfigProvider) H5ProviderManagerImpl.getInstance().getProvider(H5ConfigProvider.class.getName());
    }

    /** The configuration value of that key, or null without a config provider. */
    public static String getConfig(String key) {
        H5ConfigProvider provider = configProvider();
        return provider == null ? null : provider.getConfig(key);
    }

    public static String getConfigWithProcessCache(String key) {
        H5ConfigProvider provider = configProvider();
        return provider == null ? null : provider.getConfigWithProcessCache(key);
    }

    public static void startActivity(Context from, Intent intent) {
        Context start = from != null ? from : context;
        if (start == null || intent == null) {
            H5Log.e(TAG, "startActivity without context or intent");
            return;
        }
        if (!(start instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        start.startActivity(intent);
    }

    public static void showToast(Context ctx, String text, int duration) {
        Context show = ctx != null ? ctx : context;
        if (show != null) {
            Toast.makeText(show, text, duration).show();
        }
    }
}
