/*
 * Supplies cube engine data from two sources. The component map is copied out of the static
 * ConfigList entries. The framework version is the highest version that NXResourceAppManager
 * reports for one fixed app id. Both methods return a supported PatchProxy result first.
 */
package com.alipay.mobile.nebulax.integration.base.proxy;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.engine.api.proxy.NXCubeService;
import com.alipay.mobile.nebulax.integration.base.config.ConfigItem2;
import com.alipay.mobile.nebulax.integration.base.config.ConfigList;
import com.alipay.mobile.nebulax.resource.api.NXResourceAppManager;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoQuery;

import java.util.HashMap;
import java.util.Map;

public class NXCubeServiceProxy implements NXCubeService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Map<String, String> getComponentMap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getComponentMap()",
                new Class[0], Map.class);
        if (result.isSupported) {
            return (Map<String, String>) result.result;
        }
        // Builds a fresh HashMap on every call, so callers may modify it. Null entries are
        // skipped, and a repeated key keeps the value of its last entry.
        Map<String, String> map = new HashMap<>();
        for (ConfigItem2 entry : ConfigList.entries) {
            if (entry != null) {
                map.put(entry.key, entry.value);
            }
        }
        return map;
    }

    @Override
    public String getCubeFrameworkVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getCubeFrameworkVersion()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The manager is fetched through NXProxy on every call. The query is converted with
        // queryForLegacy before it is passed in.
        return NXProxy.get(NXResourceAppManager.class).getHighestVersion(
                new AppInfoQuery("68687209").queryForLegacy());
    }
}
