/*
 * Answers a JS API query on whether to show the add-component card for an appId and, if so,
 * supplies the app's icon URL and name. The helper applies three gates in order: canAddComponent
 * (blacklist, close count and interval), AddHomeProcessor.canAddToHome, and a lookup of the App
 * through the app manage service. Failing any gate gives a false result with no extra fields. On
 * success it logs an exposure event, and process copies success, iconUrl and name into the
 * response data.
 */
package com.alipay.mobile.openplatform.biz.home.jsapi.processor;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.service.OpenplatformAdapterService;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.openplatform.biz.home.AddHomeProcessor;
import com.alipay.mobile.openplatform.biz.home.jsapi.HomeJsProcessor;
import com.alipay.mobile.openplatform.biz.home.utils.AddToHomePermissionUtil;
import com.alipay.mobile.openplatform.biz.home.utils.SpmLogUtil;

/**
 * Description: 是否显示卡片
 */
public class shouldShowAddComponent extends HomeJsProcessor {

    private static JSONObject queryAddComponent(JSONObject param) {
        String appId = "";
        JSONObject jsonObject;
        try {
            appId = param.getString("appId");
        } catch (Exception e) {
            LogCatLog.d("HomeJsHandler", "appId is null");
        }
        // A failed permission check returns false without consulting AddHomeProcessor or the app
        // manage service.
        if (!AddToHomePermissionUtil.canAddComponent(appId)) {
            jsonObject = buildResult(false, "");
        } else {
            boolean isSupport = AddHomeProcessor.canAddToHome(appId);
            jsonObject = buildResult(isSupport, "");
            if (isSupport) {
                App app = ServiceHelper.appManageService().getAppById(appId);
                // An unknown appId turns an otherwise supported result into false. Success is
                // therefore only reported together with iconUrl and name entries.
                if (app == null) {
                    jsonObject = buildResult(false, "");
                } else {
                    OpenplatformAdapterService service = ServiceHelper.openplatformAdapterService();
                    // The icon URL and the name are both taken for the market stage that the
                    // adapter service reports.
                    jsonObject.put("iconUrl", app.getIconUrl(service.getMarketStage()));
                    jsonObject.put("name", app.getName(service.getMarketStage()));
                    // The exposure event is logged only on this path, when the card will be
                    // reported as showable.
                    SpmLogUtil.logComponentExposure(appId);
                }
            } else {
                jsonObject = buildResult(false, "");
            }
        }
        return jsonObject;
    }

    @Override
    public void process(H5Event event, JSONObject data) {
        JSONObject jsonObject = queryAddComponent(event.getParam());
        Boolean isSuccess = jsonObject.getBoolean("success");
        data.put("success", isSuccess);
        // iconUrl and name are put only on the true path of queryAddComponent, so they are copied
        // only then.
        if (isSuccess) {
            data.put("iconUrl", jsonObject.getString("iconUrl"));
            data.put("name", jsonObject.getString("name"));
        }
    }
}
