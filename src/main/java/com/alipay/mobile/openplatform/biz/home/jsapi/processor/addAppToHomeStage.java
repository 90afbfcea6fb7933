/*
 * Handles a JS API call that adds the appId from the event parameters to the home stage. It
 * returns only the success flag to the caller. process delegates to a static helper, which passes
 * the home service's boolean result through buildResult.
 */
package com.alipay.mobile.openplatform.biz.home.jsapi.processor;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.openplatform.biz.home.jsapi.HomeJsProcessor;

/**
 * Description: 添加appId到主页主舞台
 */
public class addAppToHomeStage extends HomeJsProcessor {

    private static JSONObject addAppToHome(JSONObject param) {
        boolean isSuccess = false;
        try {
            String appId = param.getString("appId");
            isSuccess = ServiceHelper.openPlatformHomeService().addAppToHomeStage(appId);
        } catch (Exception e) {
            LogCatLog.d("HomeJsHandler", "appId is null");
        } catch (Throwable t) {
            return buildResult(false, "");
        }
        return buildResult(isSuccess, "");
    }

    @Override
    public void process(H5Event event, JSONObject data) {
        // Only the "success" entry of the helper's result is copied into the response data.
        JSONObject jsonObject = addAppToHome(event.getParam());
        Boolean isSuccess = jsonObject.getBoolean("success");
        data.put("success", isSuccess);
    }
}
