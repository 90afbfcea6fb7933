package com.alipay.mobile.nebula.wallet;

import android.content.res.Resources;

import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * The container's access to the wallet: classes of bundles, configuration, the container's
 * resources. All bundles share the application's class loader and resources here.
 */
public class H5WalletWrapper {

    private static final String TAG = "H5WalletWrapper";

    /** The class of the bundle, or null when it can't be loaded (logged when log is true). */
    public static Class<?> getClass(String bundleName, String className, boolean log) {
        if (className == null) {
            return null;
        }
        try {
            return Class.forName(className, true, H5WalletWrapper.class.getClassLoader());
        } catch (Throwable t) {
            if (log) {
                H5Log.e(TAG, "cannot load " + className + " of " + bundleName, t);
            }
            return null;
        }
    }

    public static String getConfig(String key) {
        H5ConfigProvider provider = H5Utils.getProvider(H5ConfigProvider.class.getName());
        return provider == null ? null : provider.getConfig(key);
    }

    public static String getConfigWithProcessCache(String key) {
        H5ConfigProvider provider = H5Utils.getProvider(H5ConfigProvider.class.getName());
        return provider == null ? null : provider.getConfigWithProcessCache(key);
    }

    public static Resources getNebulaResources() {
        return H5Utils.getContext() == null ? null : H5Utils.getContext().getResources();
    }
}
