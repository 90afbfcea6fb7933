/*
 * Adapts the resource layer's business hooks onto the host container: it reports which app ids
 * count as common libraries, opens URLs through the scheme service, starts fallback apps and
 * builds launch entry info from the app manager. Each method looks up its container service or
 * provider at call time. When that service is missing, the method does nothing or returns
 * defaults, and no state is kept between calls.
 */
package com.alipay.mobile.nebulax.resource.impl;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.appcenter.common.NebulaCommonInfo;
import com.alipay.mobile.nebula.appcenter.common.NebulaCommonManager;
import com.alipay.mobile.nebula.provider.H5EnvProvider;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.app.model.EntryInfo;
import com.alipay.mobile.nebulax.integration.base.api.Utils;
import com.alipay.mobile.nebulax.resource.CommonAppIds;
import com.alipay.mobile.nebulax.resource.api.NXResourceBizProxy;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ResourceBizProxyImpl implements NXResourceBizProxy {
    
    @Override
    public Set<String> getCommonRequestAppIds() {
        // Copies the shared set so that adding callback app ids below never changes
        // CommonAppIds.excludedAppIds itself. The result is that base set plus every app id listed
        // by any common-library callback entry, with duplicates collapsing in the set.
        Set<String> commonAppIds = new HashSet<>(CommonAppIds.excludedAppIds);

        // 同时加入公共库回调列表中的所有appId
        H5Service h5Service = H5ServiceUtils.getH5Service();
        if (h5Service != null) {
            NebulaCommonManager nebulaCommonManager = h5Service.getNebulaCommonManager();
            if (nebulaCommonManager != null) {
                List<NebulaCommonInfo> commonInfo = nebulaCommonManager.getNebulaAppCallbackList();
                if (commonInfo != null && !commonInfo.isEmpty()) {
                    for (NebulaCommonInfo appCommonInfo : commonInfo) {
                        List<String> appIdList = appCommonInfo.getAppIdList();
                        if (appIdList != null && !appIdList.isEmpty()) {
                            commonAppIds.addAll(appIdList);
                        }
                    }
                }
            }
        }
        
        return commonAppIds;
    }
    
    @Override
    public Set<String> getCommonResourceAppIds() {
        // Unlike getCommonRequestAppIds, returns the shared set itself with no callback ids added,
        // so callers see only the static list.
        return CommonAppIds.excludedAppIds;
    }

    @Override
    public void goToUrl(String url) {
        H5EnvProvider h5EnvProvider = H5Utils.getProvider(H5EnvProvider.class.getName());
        if (h5EnvProvider != null) {
            h5EnvProvider.goToSchemeService(url);
        }
    }

    @Override
    public Resources getResources(@Nullable String appId) {
        return Utils.getResources(appId);
    }

    @Override
    public void showOfflinePackage(String appId, Bundle data) {
        AppManageService appManageService = (AppManageService) H5Utils.findServiceByInterface(AppManageService.class.getName());
        if(appManageService != null) {
            appManageService.startFallBackApp(appId, data);
        }
    }

    @Override
    public String getSettingUrl() {
        return "content://com.alipay.setting/";
    }

    @Nullable
    @Override
    public EntryInfo getEntryInfo(String appId) {
        // Created up front so callers always get an object; when the app manager or the app is
        // missing, its fields stay at their defaults.
        EntryInfo entryInfo = new EntryInfo();
        AppManageService service = (AppManageService) H5Utils.findServiceByInterface(AppManageService.class.getName());
        if (service != null) {
            App app = service.getAppById(appId);
            if (app != null) {
                String defaultIcon = "";
                entryInfo.iconUrl = app.getIconUrl(defaultIcon);
                entryInfo.title = app.getName("");
                // The slogan is on unless the config equals "no" in any letter case, and a missing
                // config also leaves it on. Even then, only apps where isSmallProgram is true get
                // a slogan.
                boolean showSlogan = !"no".equalsIgnoreCase(NXResourceUtils.getConfig("h5_loadpageslogan"));
                if (showSlogan && app.isSmallProgram()) {
                    entryInfo.slogan = app.getSlogan("");
                }
                entryInfo.isOffline = app.isOffline();
            }
        }
        return entryInfo;
    }
}
