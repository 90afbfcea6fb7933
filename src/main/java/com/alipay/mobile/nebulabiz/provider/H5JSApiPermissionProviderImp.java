/*
 * Answers whether a page URL may call a JS API action. The constructor asks the permission manager
 * to load its default configuration. hasDomainPermission grants everything on a debuggable build
 * with the h5_jsapi_permission dev switch on, and checks "rpc" against the RPC domain list. Other
 * actions pass if their URL is whitelisted; otherwise the action is mapped to a level that
 * hasThisPermission checks against domain lists, which accept more domains as the level drops.
 */
package com.alipay.mobile.nebulabiz.provider;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebula.permission.H5PermissionManager;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5JSApiPermissionProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

public class H5JSApiPermissionProviderImp implements H5JSApiPermissionProvider {
    private static final String TAG = "H5JSApiPermissionProviderImp";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * setDefaultPermissionConfig runs each time an instance is created; without a registered
     * permission manager nothing is loaded.
     */
    public H5JSApiPermissionProviderImp(){
        H5PermissionManager permissionManager = (H5PermissionManager) H5Utils.getProvider(H5PermissionManager.class.getName());
        if (permissionManager != null){
            permissionManager.setDefaultPermissionConfig();
        }
    }

    @Override
    public boolean hasDomainPermission(String action, String sourceUrl) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{action, sourceUrl}, this, changeQuickRedirect, false, "hasDomainPermission(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        } else if(H5Utils.isDebuggable(H5Utils.getContext()) && H5DevConfig.getBooleanConfig("h5_jsapi_permission", false)) {
            return true;
        } else {
            H5ConfigProvider configProvider = (H5ConfigProvider)H5Utils.getProvider(H5ConfigProvider.class.getName());
            // Stays empty when no permission manager is registered, and hasThisPermission grants
            // an empty level like any unknown one.
            String apiLevel = "";
            // "rpc" is decided by isRpcDomains alone; the whitelist and the levels are not
            // consulted for it.
            if("rpc".equals(action)) {
                return configProvider.isRpcDomains(sourceUrl);
            } else {
                H5PermissionManager permissionManager = (H5PermissionManager)H5Utils.getProvider(H5PermissionManager.class.getName());
                if(permissionManager != null) {
                    if(permissionManager.urlInWhiteList(action, sourceUrl)) {
                        return true;
                    }
                    apiLevel = permissionManager.getAliLevel(action);
                }

                H5Log.d("H5JSApiPermissionProviderImp", "action = " + action + " , apiLevel:" + apiLevel);

                return hasThisPermission(apiLevel, sourceUrl);
            }
        }
    }

    /**
     * level_high needs isAlipayDomains; level_abovemedium also accepts isSeriousAliDomains;
     * level_medium adds isAliDomains; level_low adds isPartnerDomains. level_none and any other
     * value, null or empty included, grant access. For example, a URL that passes only
     * isAliDomains is allowed for level_medium but refused for level_abovemedium.
     */
    @Override
    public boolean hasThisPermission(String apiLevel, String sourceUrl) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{apiLevel, sourceUrl}, this, changeQuickRedirect, false, "hasThisPermission(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        } else {
            boolean hasPermission = false;
            H5ConfigProvider configProvider = (H5ConfigProvider)H5Utils.getProvider(H5ConfigProvider.class.getName());
            if ("level_high".equals(apiLevel)) {
                hasPermission = configProvider.isAlipayDomains(sourceUrl);
            } else if ("level_abovemedium".equals(apiLevel)) {
                if (!configProvider.isAlipayDomains(sourceUrl) && !configProvider.isSeriousAliDomains(sourceUrl)) {
                    hasPermission = false;
                } else {
                    hasPermission = true;
                }
            } else if ("level_medium".equals(apiLevel)) {
                if (!configProvider.isAlipayDomains(sourceUrl) && !configProvider.isSeriousAliDomains(sourceUrl)) {
                    if (!configProvider.isAliDomains(sourceUrl)) {
                        hasPermission = false;
                    } else {
                        hasPermission = true;
                    }
                } else {
                    hasPermission = true;
                }
            } else if ("level_low".equals(apiLevel)) {
                if (!configProvider.isAlipayDomains(sourceUrl) && !configProvider.isSeriousAliDomains(sourceUrl)) {
                    if (!configProvider.isAliDomains(sourceUrl) && !configProvider.isPartnerDomains(sourceUrl)) {
                        hasPermission = false;
                    } else {
                        hasPermission = true;
                    }
                } else {
                    hasPermission = true;
                }
            } else if ("level_none".equals(apiLevel)) {
                hasPermission = true;
            } else {
                hasPermission = true;
            }

            return hasPermission;
        }
    }

}
