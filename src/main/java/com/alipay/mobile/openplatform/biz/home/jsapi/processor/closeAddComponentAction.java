/*
 * Handles a JS API call made when the user closes the add-component card. For a non-empty appId it
 * asks the home service to run deleteComponentLog and logs a close-click behavior event. It then
 * returns only the success flag to the caller.
 */
package com.alipay.mobile.openplatform.biz.home.jsapi.processor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.openplatform.biz.home.jsapi.HomeJsProcessor;
import com.alipay.mobile.openplatform.biz.home.utils.SpmLogUtil;

/**
 * Description: 关闭卡片
 */
public class closeAddComponentAction extends HomeJsProcessor {

    private static JSONObject closeAddComponent(JSONObject param) {
        boolean isSuccess = false;
        try {
            String appId = param.getString("appId");
            if (!TextUtils.isEmpty(appId)) {
                // deleteComponentLog runs before the behavior log. If it throws, the log is
                // skipped and success stays false.
                ServiceHelper.openPlatformHomeService().deleteComponentLog(appId);
                SpmLogUtil.logCloseComponent(appId);
                isSuccess = true;
            }
        } catch (Exception e) {
            LogCatLog.d("HomeJsHandler", "appId is null");
        } catch (Throwable t) {
            // A Throwable that is not an Exception returns a failed result directly instead of
            // falling through.
            return buildResult(false, "");
        }
        return buildResult(isSuccess, "");
    }

    @Override
    public void process(H5Event event, JSONObject data) {
        JSONObject jsonObject = closeAddComponent(event.getParam());
        Boolean isSuccess = jsonObject.getBoolean("success");
        data.put("success", isSuccess);
    }
}
