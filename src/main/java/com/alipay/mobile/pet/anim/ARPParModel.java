/*
 * Wraps one par package for the renderer. The constructor does all loading: it reads the bundle
 * from parPath through ParUtils, copies the bundle's config key/value pairs into parConfig, then
 * parses the JSON list stored under the "items" key into items, keyed by itemId, each with a
 * subItems index keyed by subItemId. If the bundle cannot be loaded, both maps stay empty.
 * parScene looks for the ".scene" file among the files already unpacked under unzipParPath.
 */
package com.alipay.mobile.pet.anim;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.pet.util.Logger;
import com.squareup.wire.Wire;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pb.ParBundle;
import pb.ParBundleConfig;
import pb.ParUtils;

/**
 * 实体类，记录单个 par 包的信息
 */
public class ARPParModel {
    private static final String TAG = "ARPParModel";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 标识符
     */
    private String identifier;
    /**
     * 原始 par 包路径
     */
    private String parPath;
    /**
     * 解压后的路径
     */
    private String unzipParPath;

    /**
     * Config pairs copied from the bundle. When a key appears twice, the later entry wins. The map
     * is empty when the bundle failed to load.
     */
    private Map<String, String> parConfig;

    /**
     * par配置约定项
     */
    public final static String ARP_PAR_ITEMS = "items";

    /**
     * Items keyed by itemId. An item with the same itemId as an earlier one replaces it. Items
     * whose values list is null are left out, so every item in this map has a non-null subItems
     * map.
     */
    private Map<String, ARPParItem> items;

    public ARPParModel(String identifier, String parPath, String unzipParPath) {
        this.identifier = identifier;
        this.parPath = parPath;
        this.unzipParPath = unzipParPath;
        // Both maps are created before any loading step, so getParConfig and parItems return an
        // empty map rather than null when the par file is unreadable.
        items = new HashMap<>();
        parConfig = new HashMap<>();
        ParBundle parBundle = loadParBundle();
        if (parBundle != null) {
            loadParConfig(parBundle);
            loadItemConfig();
        }
    }

    /**
     * 检测资源文件
     *
     * @param suffix 带. 的后缀名
     */
    private String detectResource(String suffix) {
        // When PatchProxy.proxy reports isSupported, its result stands in for this method's body.
        // The same guard opens every other method below that uses it.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{suffix}, this, changeQuickRedirect, false, "detectResource(java.lang.String)", new Class[]{java.lang.String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            File destDir = new File(unzipParPath);
            // Only the direct children of the unpacked directory are checked, and the first match
            // in listing order is returned. If the directory is missing, listFiles gives null and
            // the loop throws; the catch logs it and the method returns null.
            File[] fileTreeWalk = destDir.listFiles();
            for (File file : fileTreeWalk) {
                String path = file.getAbsolutePath();
                if (path.endsWith(suffix)) {
                    return path;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "Failed to detect resource with suffix " + suffix, e);
        }
        return null;
    }

    /**
     * 解析文本配置项
     */
    private void loadItemConfig() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "loadItemConfig()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // Depends on loadParConfig having filled parConfig first, which the constructor's call
        // order ensures.
        String itemsValue = parConfig.get(ARP_PAR_ITEMS);
        if (!TextUtils.isEmpty(itemsValue)) {
            try {
                // The "items" value is a JSON array of ARPParItem. An item whose values list is
                // null is skipped, and the remaining items are still loaded.
                List<ARPParItem> itemList = JSON.parseArray(itemsValue, ARPParItem.class);
                for (ARPParItem item : itemList) {
                    if (item.values == null) {
                        continue;
                    }
                    // Builds the lookup used by loadPropIcons and the style code in the
                    // controller. If two sub-items share a subItemId, the later one wins.
                    item.subItems = new HashMap<>(item.values.size());
                    for (ARPParSubItem subItem : item.values) {
                        item.subItems.put(subItem.subItemId, subItem);
                    }
                    items.put(item.itemId, item);
                }
            } catch (Exception e) {
                // A parse failure partway through keeps the items already added and drops the
                // rest.
                Logger.e(TAG, "parse config error", e);
            }
        }
    }

    private void loadParConfig(ParBundle parBundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parBundle}, this, changeQuickRedirect, false, "loadParConfig(pb.ParBundle)", new Class[]{ParBundle.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // Wire.get falls back to the default list when bundleConfig is null, so the loop runs zero
        // times instead of failing.
        for (ParBundleConfig config : Wire.get(parBundle.bundleConfig, ParBundle.DEFAULT_BUNDLECONFIG)) {
            parConfig.put(config.configKey, config.configValue);
        }
    }

    public String getIdentifier() {
        return identifier;
    }

    public Map<String, String> getParConfig() {
        return parConfig;
    }

    public String getParPath() {
        return parPath;
    }

    public String getUnzipParPath() {
        return unzipParPath;
    }

    /**
     * Reads the par file from parPath again on every call. The controller calls this a second time
     * in startRender to pull out the JS data.
     */
    public ParBundle loadParBundle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "loadParBundle()", new Class[0], ParBundle.class);
        if (proxyResult.isSupported) {
            return (ParBundle) proxyResult.result;
        }
        ParBundle parBundle = ParUtils.load(parPath);
        return parBundle;
    }

    public Map<String, ARPParItem> parItems() {
        return items;
    }

    /**
     * scene 文件路径
     */
    public String parScene() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "parScene()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Returns null when no ".scene" file is found. startRender treats that as a render error.
        return detectResource(".scene");
    }
}
