/*
 * Adds missing asset paths to a host AssetManager so that resources from WebView and other extra
 * packages resolve through it. fixWebViewResources compares the asset paths of the application's
 * old Resources against hostResources. It drops the app's own paths and packages whose ids clash,
 * and passes the rest, each with a shared-library flag, to ResourcesPathInjector.
 * fixChromeResources takes the package ids assigned in the old AssetManager but absent from the
 * host and, on matching devices, injects their install directories. Each fix builds its path set
 * once under the class lock and reuses it, and the device flags are fixed at class load.
 */
package com.alipay.mobile.quinox.compat;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.bundle.tools.BundleResHelper;
import com.alipay.mobile.quinox.resources.ResourcesPathInjector;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class WebViewResCompat {

    private static final String TAG = "WebViewCompat";

    /**
     * Device flags computed once at class load from Build fields; each combines a model or brand
     * match with one exact SDK level.
     */
    public static boolean isOppoLegacyWebView;
    public static boolean isC106Android601;
    public static boolean isOppoR9Quirk;
    public static boolean isG8SeriesOreo;
    public static boolean isHtcOreo;

    /**
     * Lets fixChromeResources enable the directory fix on this one model regardless of which
     * packages are found.
     */
    private static final boolean isOnePlusA3000 = "ONEPLUS A3000".equals(Build.MODEL);

    /**
     * Install directories found by the first fixChromeResources call; null means not yet computed,
     * and an empty set means there is nothing to add.
     */
    private static Set<String> webViewDirCache  = null;

    static {
        {
            // Model names are matched exactly and case-sensitively against Build.MODEL, and the
            // flag also requires API 22 (LOLLIPOP_MR1), so the same model on another release stays
            // false.
            final HashSet<String> modelSet = new HashSet<>();
            modelSet.addAll(Arrays.asList("OPPO A53m", "OPPO A53", "R7Plusm", "OPPO R7sm", "OPPO A33", "OPPO A33m", "OPPO A33t", "OPPO R7sPlus", "A51", "A51kc", "OPPO A30", "OPPO A53t"));
            isOppoLegacyWebView = modelSet.contains(Build.MODEL)
                && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1;
        }
        {
            isC106Android601 = "C106-9".equals(Build.MODEL)
                && "6.0.1".equals(Build.VERSION.RELEASE);
        }
        {
            final HashSet<String> modelSet = new HashSet<>();
            modelSet.addAll(Arrays.asList("OPPO R9 Plusm A", "OPPO R9m", "OPPO R7s",
                "OPPO R9tm", "OPPO R9t", "OPPO A59m", "OPPO A37m", "OPPO R9km",
                "OPPO R9 Plustm A", "OPPO A37t", "OPPO R7", "OPPO R9 Plust A"));
            isOppoR9Quirk =  modelSet.contains(Build.MODEL)
                && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1;
        }
        {
            // True only for three exact model strings on API 26 (O).
            isG8SeriesOreo = ("G8142".equals(Build.MODEL) ||
                "G8441".equals(Build.MODEL)
                || "G8342".equals(Build.MODEL))
                && Build.VERSION.SDK_INT == Build.VERSION_CODES.O;
        }

        {
            // The brand is compared case-insensitively, so that brand on API 26 sets the flag even
            // when the model is not one of the two listed.
            isHtcOreo = ("htc".equalsIgnoreCase(Build.BRAND) ||
                "HTC U-3w".equals(Build.MODEL) ||
                "HTC U11".equals(Build.MODEL)) && Build.VERSION.SDK_INT == Build.VERSION_CODES.O;
        }
    }

    /**
     * Asset paths of hostResources, captured by the first enabled pass of fixWebViewResources;
     * null until then.
     */
    private static LinkedHashSet<String> loadedAssetPaths;

    /**
     * Returns the field itself, so callers share the same set instance with this class.
     */
    public static LinkedHashSet<String> getLoadedAssetPaths(){
        return loadedAssetPaths;
    }

    /**
     * Lists the asset paths loaded in an AssetManager in load order, with duplicates dropped by
     * the LinkedHashSet; errors are swallowed, so the result may be empty or partial but is never
     * null.
     */
    public static LinkedHashSet<String> collectAssetPaths(AssetManager assets){
        LinkedHashSet<String> result = new LinkedHashSet<>();
        // Before API 28, paths are read by cookie index through the hidden getCookieName; from API
        // 28 on, they are read through getApkAssets and each entry's getAssetPath.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
            // Cookies start at 1 and the loop ends at the first empty name or exception; for
            // example, with three paths loaded, cookie 4 ends it.
            for (int i = 1; ; i++) {
                try {
                    String name = (String) ReflectUtil.invokeMethod(assets,
                        "getCookieName", new Class[] { int.class }, new Object[] { i });
                    if (TextUtils.isEmpty(name)) {
                        return result;
                    }
                    result.add(name);
                } catch (Throwable e) {
                    // An IndexOutOfBoundsException cause marks the normal end of the cookie range,
                    // so only other failures are logged.
                    if (!(e.getCause() instanceof IndexOutOfBoundsException))
                        android.support.multidex.Log.w(TAG, e);
                    break;
                }
            }
        } else {
            try {
                // A null or empty array yields an empty set, and null entries are skipped.
                Object[] apkAssets = (Object[]) ReflectUtil.invokeMethod(assets, "getApkAssets");
                if (apkAssets != null && apkAssets.length > 0) {
                    for (Object apkAsset : apkAssets) {
                        if (apkAsset != null) {
                            result.add((String) ReflectUtil.invokeMethod(apkAsset, "getAssetPath"));
                        }
                    }
                }
            } catch (Throwable e) {
                android.support.multidex.Log.w(TAG, e);
            }
        }
        return result;
    }

    /**
     * Reports whether the id-to-name map contains one specific WebView provider package name; the
     * result is false below API 23 or for an empty map.
     */
    private static boolean hasWebViewPackage(SparseArray<String> pkgs){
        boolean library = false;
        // Values are copied into a set only to test membership; keys are ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int size = pkgs.size();
            if (size > 0) {
                final HashSet<String> packageNames = new HashSet<>(size);
                for (int i = 0; i < size; i++) {
                    packageNames.add(pkgs.valueAt(i));
                }
                if (packageNames.contains("com.le.android.webview")) { //乐视 WebView 包名
                    library = true;
                }
            }
        }
        return library;
    }

    /**
     * Pairs of asset path and shared-library flag built by the first enabled fixWebViewResources
     * call and reused unchanged afterwards.
     */
    private static LinkedHashSet<Pair<String,Boolean>> otherResourcePaths = null;

    /**
     * 将旧宿主资源中额外加载、且与宿主不冲突的资源包补充到 hostResources 中
     */
    public static boolean fixWebViewResources(LauncherApplication application, String dummyPkgName, AssetManager hostResources,
                                              Method hostResourcesAssetPathField) {
        // Stays false when the preference switch is off, when no extra path qualified, or when the
        // injector reports failure.
        boolean result = false;
        final SharedPreferences tabSettings = SharedPreferenceUtil
            .getInstance().getDefaultSharedPreference(application);
        // The switch is read on every call, so turning it off stops injection even after the path
        // set has been cached.
        if (!tabSettings.getBoolean("quinox_fix_resource_common", false)) {
            android.support.multidex.Log.i(TAG, "config say we can't do fixResourcesCommon()");
        } else {
            android.support.multidex.Log.i(TAG, "start do fixResourcesCommon()");
            // Double-checked under the class lock so that one thread performs the scan; it runs
            // once per process even if it threw partway, because whatever was collected is stored
            // at the end.
            if (otherResourcePaths == null) {
                synchronized (WebViewResCompat.class) {
                    if (otherResourcePaths == null) {
                        final LinkedHashSet<Pair<String, Boolean>> tmpOtherResPaths = new LinkedHashSet<>();
                        try {
                            Resources realHost = LauncherApplication
                                .getInstance().getOldResources();
                            AssetManager assetManager = realHost.getAssets();

                            // Also records the host's paths in loadedAssetPaths; the removal below
                            // leaves only paths present in the old Resources but missing from
                            // hostResources.
                            loadedAssetPaths = collectAssetPaths(hostResources);
                            final LinkedHashSet<String> realHostResAssetPaths = collectAssetPaths(assetManager);
                            realHostResAssetPaths.removeAll(loadedAssetPaths);

                            // Paths under the app's data directory, or containing a separator
                            // followed by its package name, belong to the app itself and are
                            // skipped.
                            final String dataDir = application.getApplicationInfo().dataDir;
                            for (String assetPath : realHostResAssetPaths) {
                                // 跳过应用自身目录下的资源
                                if (assetPath.startsWith(dataDir)
                                    || assetPath.contains(File.separator
                                    + application.getPackageName())) {
                                    continue;
                                }
                                // 读取资源包中的 packageId 与包名
                                final SparseArray<String> pkgs = BundleResHelper.readPackageFromArsc(assetPath);
                                // Asset paths whose arsc yields no package table are skipped
                                // without logging.
                                if (pkgs != null && pkgs.size() > 0) {
                                    // Id 0x7f is the app package slot; an extra package declaring
                                    // the app's own name there duplicates the host and is skipped.
                                    String hostPackageName = pkgs
                                        .get(127 /* 0x7f */);
                                    if (TextUtils.equals(hostPackageName, application.getPackageName())) {
                                        continue;
                                    }

                                    boolean library = false;
                                    boolean dirty = false;
                                    // A package at 0x7f under another name is treated as a shared
                                    // library and is never dirty; a table containing id 0 skips
                                    // the per-id check and is added as a non-library.
                                    if (pkgs.indexOfKey(0x7f) >= 0) {
                                        library = true;
                                    } else if (pkgs.indexOfKey(0) < 0) {
                                        for (int i = 0, size = pkgs.size(); i < size; i++) {
                                            int pkgId = pkgs.keyAt(i);
                                            String packageNameFromAssetManager = pkgs.get(pkgId);
                                            // Builds a probe id in the 0xPPTTEEEE layout with type
                                            // 1 and entry 0; for pkgId 0x1B this gives 0x1B<<24 |
                                            // 0x00010000 = 0x1B010000.
                                            int resId = 0x00010000 | (pkgId << 24);
                                            String packageNameFromResources = null;
                                            try {
                                                // A NotFoundException means the old Resources has
                                                // nothing at that id, so the name stays null and the
                                                // mismatch marks the package as a shared library.
                                                packageNameFromResources = realHost.getResourcePackageName(resId);
                                            } catch (Throwable e){
                                                if (e instanceof Resources.NotFoundException){
                                                    android.support.multidex.Log.i(TAG,"pkgId:" + pkgId + " name not found, it\'s a shared library");
                                                } else {
                                                    android.support.multidex.Log.w(TAG, "getResourcePackageName failed",e);
                                                }
                                            }
                                            // Once library is true it stays true for the remaining
                                            // ids, so later ids cannot mark the package dirty.
                                            // Otherwise, an id in 0x1B..0x7E whose name is the
                                            // same in the old Resources and in the arsc makes the
                                            // package dirty and keeps it out. For example, id 0x20
                                            // with the same name both ways is dirty.
                                            library = library
                                                || !TextUtils
                                                .equals(packageNameFromResources,
                                                    packageNameFromAssetManager);
                                            // 包名一致且 packageId 位于 0x1B~0x7E 之间时视为冲突
                                            dirty = dirty || (!library && (pkgId >= 0x1B && pkgId <= 0x7E));
                                        }
                                    }

                                    if (!dirty) {
                                        android.support.multidex.Log.i(TAG,
                                            "join other resources pkg, path:"
                                                + assetPath
                                                + " isSharedLibrary:"
                                                + library + " pkgs:"
                                                + pkgs);
                                        tmpOtherResPaths.add(new Pair<>(assetPath, library));
                                    } else {
                                        android.support.multidex.Log.w(TAG,
                                            "found conflict res pkg, path:"
                                                + assetPath
                                                + " isSharedLibrary:"
                                                + library + " pkgs:"
                                                + pkgs);
                                        final SharedPreferences sp = SharedPreferenceUtil.getInstance()
                                            .getDefaultSharedPreference(application);
                                        // A conflict is reported on its first occurrence and
                                        // afterwards only when UpgradeHelper reports an upgrade
                                        // state other than NONE; otherwise it is just logged.
                                        final boolean alreadyReport = sp.getBoolean("conflict_res_reported", false);
                                        if (alreadyReport && UpgradeHelper.getInstance(application).getUpgrade() == UpgradeHelper.UpgradeEnum.NONE) {
                                            continue;
                                        }
                                        // The flag is set before the report and is never cleared
                                        // here.
                                        if (!alreadyReport) {
                                            sp.edit().putBoolean("conflict_res_reported", true).apply();
                                        }
                                        String message = "source=" + assetPath + ", pkgs=" + pkgs;
                                        MonitorLogger.exception("conflictResPkg", null, message);
                                    }

                                }
                            }
                        } catch (Throwable e) {
                            TraceLogger.w(TAG, e);
                        }
                        // Stored even when empty or partial, which also marks the scan as done for
                        // later calls.
                        otherResourcePaths = tmpOtherResPaths;
                    }
                }
            }

            // An empty set skips injection and leaves the result false.
            if (otherResourcePaths.size() > 0) {
                result = ResourcesPathInjector.addAssetPathsWithLibraryFlag(dummyPkgName, hostResources, hostResourcesAssetPathField, otherResourcePaths);
            }
        }
        return result;
    }

    /**
     * Calls a hidden WebViewFactory static method through reflection, choosing a different method
     * name for API 21–22, 23 and 24–25; other levels do nothing, and failures are only logged.
     */
    public static void initWebViewFactory() {
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                ReflectUtil.invokeMethod("android.webkit.WebViewFactory", "getFactoryClass");
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                ReflectUtil.invokeMethod("android.webkit.WebViewFactory", "getChromiumProviderClass");
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                ReflectUtil.invokeMethod("android.webkit.WebViewFactory", "getProviderClass");
            }
        } catch (Throwable e) {
            android.support.multidex.Log.w(TAG, e);
        }
    }

    /**
     * Injects the install directories of the extra packages into hostResources; returns true only
     * when the set is non-empty and the injector reports success.
     */
    public static boolean fixChromeResources(LauncherApplication application, String dummyPkgName, AssetManager hostResources,
                                             Method hostResourcesAssetPathField) {
        boolean result = false;
        // Follows the same once-per-process pattern as fixWebViewResources; an empty result is
        // cached too, so a device that does not qualify is never rescanned.
        if (webViewDirCache == null) {
            synchronized (WebViewResCompat.class) {
                if (webViewDirCache == null) {
                    final LinkedHashSet<String> chromeDirs = new LinkedHashSet<>();
                    final PackageManager packageManager = application.getPackageManager();
                    final Resources dummyRes = application.getOldResources();
                    final AssetManager dummyAssetManager = dummyRes.getAssets();
                    try {
                        // Package ids assigned in the old AssetManager, read through a hidden API;
                        // this map is modified in place below.
                        final SparseArray<String> pkgs = (SparseArray<String>)
                            ReflectUtil.invokeMethod(AssetManager.class, dummyAssetManager,
                                "getAssignedPackageIdentifiers", null, null);
                        if (pkgs != null && pkgs.size() > 0) {
                            // 去掉宿主资源中已有的 packageId
                            SparseArray<String> pkgsInHost = (SparseArray<String>)
                                ReflectUtil.invokeMethod(AssetManager.class, hostResources,
                                    "getAssignedPackageIdentifiers", null, null);
                            // Removing the host's ids leaves only packages loaded in the old
                            // resources; for example, old {0x01, 0x02, 0x7f} minus host {0x01,
                            // 0x7f} leaves {0x02}.
                            for (int i = 0, hostSize = pkgsInHost.size(); i < hostSize; i++) {
                                pkgs.remove(pkgsInHost.keyAt(i));
                            }

                            TraceLogger.w(TAG, "getAssignedPackageIdentifiers=> " + pkgs.toString());
                            int size = pkgs.size();
                            if (size > 0) {
                                // The fix applies on the single listed model, on the legacy
                                // WebView device set, or when the remaining packages include the
                                // specific WebView provider package; otherwise no directory is
                                // collected.
                                boolean enableFix = isOnePlusA3000;
                                if (!enableFix) {
                                    enableFix = isOppoLegacyWebView;
                                }

                                if (!enableFix) {
                                    enableFix = hasWebViewPackage(pkgs);
                                }

                                if (enableFix) {
                                    for (int i = 0; i < size; i++) {
                                        String packageName = pkgs.valueAt(i);
                                        // Directories that resolve empty are dropped, and the
                                        // LinkedHashSet keeps first-seen order without duplicates.
                                        String chromeDir = ResourcesPathInjector.getChromeDir(packageManager, packageName);
                                        TraceLogger.d(TAG, "Get chrome dir: packageName=" + packageName + ", chromeDir=" + chromeDir);
                                        if (!TextUtils.isEmpty(chromeDir)) {
                                            chromeDirs.add(chromeDir);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        TraceLogger.w(TAG, e);
                    }
                    // Copied into the cache field only after collection, and stored even when an
                    // exception cut collection short.
                    webViewDirCache = new LinkedHashSet<>(chromeDirs);
                }
            }
        }

        if (!webViewDirCache.isEmpty()) {
            result = ResourcesPathInjector.addAssetPaths(dummyPkgName, hostResources, hostResourcesAssetPathField, webViewDirCache);
        }
        return result;
    }
}
