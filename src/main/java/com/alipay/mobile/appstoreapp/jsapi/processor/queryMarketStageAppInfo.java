package com.alipay.mobile.appstoreapp.jsapi.processor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.appstoreapp.jsapi.PlatformJsProcessor;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.framework.service.ext.openplatform.service.OpenplatformAdapterService;
import com.alipay.mobile.h5container.api.H5Event;

import java.util.List;

/**
 * Looks up an app the page names and returns its display data for the current market stage.
 * process searches the locally stored home apps first, then the market app ids, fetching the App
 * object by id. The reply gets the name, icon URL, scheme and a homeApp flag.
 */
public class queryMarketStageAppInfo extends PlatformJsProcessor {

	@Override
	public void process(H5Event event, JSONObject result) {
		AppManageService appManageService = ServiceHelper.appManageService();
        OpenplatformAdapterService openplatformAdapterService = ServiceHelper
                .openplatformAdapterService();
        // Missing services, an empty appId or an unknown app all return with the reply left
        // unchanged.
        if (appManageService == null || openplatformAdapterService == null) {
            return;
        }
        
        JSONObject params = event.getParam();
        String appId = params.getString("appId");
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        
        
        String appType = null;
        App app = null;
        for (App homeApp : appManageService.getHomeAppsFromLocal()) {
            if (TextUtils.equals(homeApp.getAppId(), appId)) {
            	app = homeApp;
                appType = "home";
                break;
            }
        }
        // Home apps win: the market list is searched only when no home app matched, so an app in
        // both reports homeApp true.
        if (app == null) {
            java.util.Collection<String> marketAppIdList = appManageService.getMarketApps();
            for (String marketAppId : marketAppIdList) {
                if (TextUtils.equals(marketAppId, appId)) {
                	// If getAppById returns null here, app stays null and nothing is written.
                	app = appManageService.getAppById(appId);
                    appType = "market";
                    break;
                }
            }
        }
        if (app != null) {
        	// All four fields are resolved against this one market stage value.
        	final String marketStage = openplatformAdapterService.getMarketStage();
        	result.put("appName", app.getName(marketStage));
        	result.put("appIconUrl", app.getIconUrl(marketStage));
        	result.put("appScheme", app.getSchemeUri(marketStage));
        	result.put("homeApp", TextUtils
                    .equals(appType, "home"));
        }

	}

}
