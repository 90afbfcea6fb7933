/*
 * Supplies apps and packages that ship inside the APK's assets to the resource layer.
 * getPresetAppInfos reads a serialized map of app-center AppInfo objects from one asset, converts
 * each entry and tags it as preset. getPresetPackage builds a map from appId to PresetPackage from
 * the H5 preset provider's list and caches it in a static field. Each package's getter opens its
 * own asset through safeGetAsset only when it is called. Every method first offers its call to
 * PatchProxy and returns PatchProxy's result instead whenever it reports isSupported.
 */
package com.alipay.mobile.nebulax.resource.impl;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.appcenter.H5PresetInfo;
import com.alipay.mobile.nebula.appcenter.H5PresetPkg;
import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.common.utils.IOUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.integration.base.api.Utils;
import com.alipay.mobile.nebulax.resource.api.NXResourcePresetProxy;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.provider.AppCenterProxy;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ResourcePresetProxyImpl implements NXResourcePresetProxy {
    /**
     * Cache for getPresetPackage, keyed by appId; it stays null until a build reaches the
     * provider's preset info.
     */
    private static Map<String, NXResourcePresetProxy.PresetPackage> presetPackages;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Opens an asset from the Resources of the named module. Any Throwable, such as a missing
     * asset, is logged and turned into a null return, so callers must check for null. The caller
     * owns the returned stream and must close it.
     */
    final InputStream safeGetAsset(String asset, String moduleName) {
        InputStream in = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{asset, moduleName}, this, changeQuickRedirect, false, "safeGetAsset(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, InputStream.class);
        if (proxyResult.isSupported) {
            in = (InputStream) proxyResult.result;
        } else {
            try {
                in = Utils.getResources(moduleName).getAssets().open(asset);
            } catch (Throwable e) {
                NXLogger.e("safeGetAsset error!", e);
            }
        }
        return in;
    }

    @Override
    public Set<AppInfo> getPresetAppInfos() {
        ObjectInputStream ois = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getPresetAppInfos()", new Class[0], Set.class);
        if (proxyResult.isSupported) {
            return (Set) proxyResult.result;
        }
        try {
            // A missing asset makes this method return null, not an empty set.
            InputStream nebulaPresetInfo = safeGetAsset("nebulapresetinfo/nebulapreset.ser", null);
            if (nebulaPresetInfo != null) {
                ois = new ObjectInputStream(nebulaPresetInfo);
                // The stream must hold a ConcurrentHashMap whose values are app-center AppInfo
                // objects. Any other type throws in the cast below, and the catch logs that and
                // returns null.
                Object o = ois.readObject();
                if (o == null) {
                    return null;
                }
                HashSet<AppInfo> appInfos = new HashSet();
                for (com.alipay.mobile.nebula.appcenter.model.AppInfo i : ((ConcurrentHashMap<?, com.alipay.mobile.nebula.appcenter.model.AppInfo>) o).values()) {
                    AppInfo appInfo = AppCenterProxy.toAppInfo(i);
                    // Each converted entry is marked as coming from the preset asset, so later
                    // code can tell it apart from downloaded app info.
                    appInfo.local.fromPreset = "YES";
                    appInfos.add(appInfo);
                }
                return appInfos;
            }
            return null;
        } catch (Throwable t) {
            NXLogger.e("NebulaXRes:Preset", "getPresetAppInfos error", t);
        } finally {
            // Closing the ObjectInputStream also closes the asset stream it wraps.
            IOUtils.closeQuietly(ois);
        }
        return null;
    }

    @Override
    public Map<String, NXResourcePresetProxy.PresetPackage> getPresetPackage() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getPresetPackage()", new Class[0], Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        // The result is cached in a static field with no locking. The map is assigned only after
        // the provider lookup succeeds, so a call that returned null is retried on the next call.
        if (presetPackages == null) {
            Map<String, NXResourcePresetProxy.PresetPackage> packages = new HashMap();
            H5AppCenterPresetProvider h5AppCenterPresetProvider = (H5AppCenterPresetProvider) H5Utils.getProvider(H5AppCenterPresetProvider.class.getName());
            if (h5AppCenterPresetProvider == null) {
                return null;
            }
            H5PresetPkg h5PresetPkg2 = h5AppCenterPresetProvider.getH5PresetPkg();
            if (h5PresetPkg2 == null) {
                return null;
            }
            Map<String, H5PresetInfo> h5PresetInfos = h5PresetPkg2.getPreSetInfo();
            for (H5PresetInfo info : h5PresetInfos.values()) {
                // If two entries share an appId, the later one replaces the earlier one in the
                // map.
                packages.put(info.appId, generatePresetPackage(info.appId, info.version));
            }
            presetPackages = packages;
        }
        return presetPackages;
    }

    private PresetPackage generatePresetPackage(final String appId, final String version) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appId, version}, this, changeQuickRedirect, false, "generatePresetPackage(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, PresetPackage.class);
        if (proxyResult.isSupported) {
            return (PresetPackage) proxyResult.result;
        }
        // The getter captures appId and opens "nebulaPreset/" + appId from the named module on
        // each call. For appId "abc" the path is "nebulaPreset/abc". Each call returns a new
        // stream, or null if the asset cannot be opened, and the caller must close it.
        return new PresetPackage(appId, version, new InputStreamGetter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final InputStream onGetInputStream() {
                PatchProxyResult getterResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onGetInputStream()", new Class[0], InputStream.class);
                if (getterResult.isSupported) {
                    return (InputStream) getterResult.result;
                }
                return ResourcePresetProxyImpl.this.safeGetAsset("nebulaPreset/" + appId, "android-phone-wallet-nebulabiz");
            }
        });
    }
}
