/*
 * Answers a JS API query on whether an appId may be added to the home stage, returning only the
 * success flag. Two checks must both pass: AddToHomePermissionUtil.canAddToHome (whitelist and add
 * frequency), then AddHomeProcessor.canAddToHome. The second check runs only when the first
 * passes.
 */
package com.alipay.mobile.openplatform.biz.home.jsapi.processor;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.openplatform.biz.home.AddHomeProcessor;
import com.alipay.mobile.openplatform.biz.home.jsapi.HomeJsProcessor;
import com.alipay.mobile.openplatform.biz.home.utils.AddToHomePermissionUtil;

/**
 * Description: 询问appId是否能添加到主舞台
 */
public class canAppAddToHomeStage extends HomeJsProcessor {
    private static JSONObject canAddAppToHome(JSONObject param) {
        String appId = "";
        try {
            appId = param.getString("appId");
        } catch (Exception e) {
            LogCatLog.d("HomeJsHandler", "appId is null");
        }

        boolean isSupport = false;
        if (AddToHomePermissionUtil.canAddToHome(appId)) {
            isSupport = AddHomeProcessor.canAddToHome(appId);
        }
        return buildResult(isSupport, "");
    }

    @Override
    public void process(H5Event event, JSONObject data) {
        // The result object is used only for its "success" entry.
        Boolean isSuccess = canAddAppToHome(event.getParam()).getBoolean("success");
        data.put("success", isSuccess);
    }
}
