/*
 * Holds one loaded bundle together with its identifier and the directory it was unpacked into, and
 * answers lookups against them. The config is built from the bundle on first request and then
 * cached in a field. The scene path is found by scanning the unpack directory for a file ending in
 * ".scene". getParConfig, getScenePath and detectResource first offer the call to PatchProxy and
 * return its result when isSupported is set.
 */
package com.alipay.mobile.ar.par;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.io.File;

public class ParModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ParBundle parBundle;
    private String identifier;
    private String unpackPath;
    /**
     * Null until getParConfig first builds it from parBundle.
     */
    private ParConfig parConfig;

    public ParModel(String identifier, ParBundle parBundle, String unpackPath) {
        this.identifier = identifier;
        this.parBundle = parBundle;
        this.unpackPath = unpackPath;
    }

    public String getIdentifier() {
        return identifier;
    }

    public ParBundle getParBundle() {
        return parBundle;
    }

    public ParConfig getParConfig() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
            "getParConfig()", new Class[0], ParConfig.class);
        if (proxyResult.isSupported) {
            return (ParConfig) proxyResult.result;
        }
        // Lazy build: if fromParBundle returns null, the field stays null and the next call tries
        // again.
        if (parConfig == null) {
            parConfig = ParConfig.fromParBundle(parBundle);
        }
        return parConfig;
    }

    public String getScenePath() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
            "getScenePath()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String target = detectResource(".scene");
        return target;
    }

    // Returns the absolute path of the first unpacked file whose name ends with the given suffix.
    private String detectResource(String suffix) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{suffix}, this, changeQuickRedirect, false,
            "detectResource(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // listFiles returns null when unpackPath is not a directory or cannot be read. Only direct
        // children are scanned, in whatever order listFiles gives, which Java does not define.
        File[] files = new File(unpackPath).listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            String path = file.getAbsolutePath();
            // No isFile check is made, so a directory whose path ends in the suffix also matches.
            if (path.endsWith(suffix)) {
                return path;
            }
        }
        return null;
    }

    public String getUnpackPath() {
        return unpackPath;
    }
}
