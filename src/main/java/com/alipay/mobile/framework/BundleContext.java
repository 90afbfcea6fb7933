package com.alipay.mobile.framework;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The modules' bundles. Here every bundle is built into the one program, so a bundle's class
 * loader is the program's own and loading a bundle has nothing to do. A bundle's resources are
 * the program's, except for a bundle with resources of its own (a "bundle" row of the framework's
 * table: its ids clash with another module's): its apk, built by .ci/resources.py into the assets
 * as bundles/NAME.apk, is loaded beside the program's and serves that bundle's lookups and its
 * pages (BaseActivity, BaseFragmentActivity).
 */
public class BundleContext {

    private static final String TAG = "BundleContext";
    private static final String BUNDLES = "bundles";

    private final Context mContext;
    /** The bundles with resources of their own, with the Java packages of their classes ("a.b."). */
    private final Map<String, String[]> mBundlePackages = new LinkedHashMap<String, String[]>();
    private final Map<String, Resources> mBundleResources = new HashMap<String, Resources>();

    public BundleContext(Context context) {
        mContext = context;
    }

    /** Joins a bundle with resources of its own, whose classes are in these packages (or under them). */
    void addBundle(String bundleName, String[] packages) {
        String[] prefixes = new String[packages.length];
        for (int i = 0; i < packages.length; i++) {
            prefixes[i] = packages[i] + ".";
        }
        synchronized (mBundlePackages) {
            mBundlePackages.put(bundleName, prefixes);
        }
    }

    /** The bundle with resources of its own that holds the class, or null. */
    public String getBundleNameByClass(String className) {
        synchronized (mBundlePackages) {
            for (Map.Entry<String, String[]> bundle : mBundlePackages.entrySet()) {
                for (String pkg : bundle.getValue()) {
                    if (className.startsWith(pkg)) {
                        return bundle.getKey();
                    }
                }
            }
        }
        return null;
    }

    public Resources getResourcesByBundle(String bundleName) {
        synchronized (mBundlePackages) {
            if (bundleName == null || !mBundlePackages.containsKey(bundleName)) {
                return mContext.getResources();
            }
            Resources resources = mBundleResources.get(bundleName);
            if (resources == null) {
                resources = loadResources(bundleName);
                mBundleResources.put(bundleName, resources);
            }
            return resources;
        }
    }

    /** The program's resources with the bundle's apk beside them (the program's alone if that fails). */
    private Resources loadResources(String bundleName) {
        try {
            File apk = new File(mContext.getDir(BUNDLES, Context.MODE_PRIVATE), bundleName + ".apk");
            InputStream in = mContext.getAssets().open(BUNDLES + "/" + bundleName + ".apk");
            OutputStream out = new FileOutputStream(apk);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            AssetManager assets = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assets, mContext.getApplicationInfo().sourceDir);
            addAssetPath.invoke(assets, apk.getPath());
            Resources app = mContext.getResources();
            Resources resources = new Resources(assets, app.getDisplayMetrics(), app.getConfiguration());
            // drawables named by class in XML (the framework's progress bar ...) load with the
            // program's class loader, as they do from the program's own resources
            Field classLoader = Resources.class.getDeclaredField("mClassLoader");
            classLoader.setAccessible(true);
            classLoader.set(resources, mContext.getClassLoader());
            return resources;
        } catch (IOException | ReflectiveOperationException e) {
            Log.w(TAG, "no resources of bundle " + bundleName, e);
            return mContext.getResources();
        }
    }

    public ClassLoader findClassLoaderByBundleName(String bundleName) {
        return BundleContext.class.getClassLoader();
    }

    public void loadBundle(String bundleName) {
    }
}
