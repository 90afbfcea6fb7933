package com.alipay.mobile.framework;

import android.content.Context;
import android.content.res.Resources;

/**
 * The modules' bundles. Here every bundle is built into the one program, so a bundle's resources
 * and class loader are the program's own and loading a bundle has nothing to do.
 */
public class BundleContext {

    private final Context mContext;

    public BundleContext(Context context) {
        mContext = context;
    }

    public Resources getResourcesByBundle(String bundleName) {
        return mContext.getResources();
    }

    public ClassLoader findClassLoaderByBundleName(String bundleName) {
        return BundleContext.class.getClassLoader();
    }

    public void loadBundle(String bundleName) {
    }
}
