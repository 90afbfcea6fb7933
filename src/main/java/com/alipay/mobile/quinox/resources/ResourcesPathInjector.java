package com.alipay.mobile.quinox.resources;

import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Pair;

import com.alipay.mobile.quinox.utils.TraceLogger;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * Adds resource paths (other apps' or libraries' apks) to an AssetManager through its add-path
 * method, so that the resources they hold (a WebView's) can be found from the app.
 */
public class ResourcesPathInjector {

    private static final String TAG = "ResourcesPathInjector";

    /** Adds each path with addAssetPath; true when one was added. dummyPkgName names the caller. */
    public static boolean addAssetPaths(String dummyPkgName, AssetManager assets, Method addAssetPath, Set<String> paths) {
        boolean added = false;
        for (String path : paths) {
            added |= add(dummyPkgName, assets, addAssetPath, path);
        }
        return added;
    }

    /**
     * Adds each path; a path marked a shared library goes through addAssetPathAsSharedLibrary where
     * the AssetManager has it. True when one was added.
     */
    public static boolean addAssetPathsWithLibraryFlag(String dummyPkgName, AssetManager assets, Method addAssetPath,
                                                       Set<Pair<String, Boolean>> paths) {
        Method addLibrary = null;
        try {
            addLibrary = AssetManager.class.getDeclaredMethod("addAssetPathAsSharedLibrary", String.class);
            addLibrary.setAccessible(true);
        } catch (Throwable e) {
            TraceLogger.w(TAG, "no addAssetPathAsSharedLibrary: " + e);
        }
        boolean added = false;
        for (Pair<String, Boolean> path : paths) {
            Method method = Boolean.TRUE.equals(path.second) && addLibrary != null ? addLibrary : addAssetPath;
            added |= add(dummyPkgName, assets, method, path.first);
        }
        return added;
    }

    /** The apk of the installed package (its resource path), or null. */
    public static String getChromeDir(PackageManager packageManager, String packageName) {
        try {
            return packageManager.getApplicationInfo(packageName, 0).sourceDir;
        } catch (Throwable e) {
            TraceLogger.w(TAG, "no apk of " + packageName + ": " + e);
            return null;
        }
    }

    private static boolean add(String dummyPkgName, AssetManager assets, Method method, String path) {
        try {
            Object cookie = method.invoke(assets, path);
            boolean added = cookie instanceof Integer && (Integer) cookie != 0;
            TraceLogger.d(TAG, dummyPkgName + " add " + path + ": " + added);
            return added;
        } catch (Throwable e) {
            TraceLogger.w(TAG, "can't add " + path + ": " + e);
            return false;
        }
    }
}
