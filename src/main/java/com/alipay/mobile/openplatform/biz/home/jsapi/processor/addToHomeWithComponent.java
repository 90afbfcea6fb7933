/*
 * Handles a JS API call that adds an app's component to the home stage when permission rules allow
 * it, then reports only the success flag. For a non-empty appId that passes
 * AddToHomePermissionUtil.canAddComponent, the helper takes three steps in order. It calls
 * AddHomeConfig.recordComponentDeleted with the current user id, asks the home service to add the
 * app and logs an add-click behavior event.
 */
package com.alipay.mobile.openplatform.biz.home.jsapi.processor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.openplatform.biz.home.AddHomeConfig;
import com.alipay.mobile.openplatform.biz.home.jsapi.HomeJsProcessor;
import com.alipay.mobile.openplatform.biz.home.utils.AddToHomePermissionUtil;
import com.alipay.mobile.openplatform.biz.home.utils.SpmLogUtil;
import com.alipay.mobile.openplatform.biz.home.utils.VariableHolder;

/**
 * Description: 添加卡片
 */
public class addToHomeWithComponent extends HomeJsProcessor {

    private static JSONObject addComponentToHome(JSONObject param) {
        boolean isSuccess = false;
        try {
            String appId = param.getString("appId");
            // The emptiness check runs first, so the permission lookup and the config calls are
            // skipped for a blank appId.
            if (!TextUtils.isEmpty(appId) && AddToHomePermissionUtil.canAddComponent(appId)) {
                AddHomeConfig.getInstance().recordComponentDeleted(VariableHolder.getUserId8(), appId);
                ServiceHelper.openPlatformHomeService().addAppToHomeStageForInside(appId);
                SpmLogUtil.logAddComponent(appId);
                // Success means the three calls above completed without throwing. The return value
                // of addAppToHomeStageForInside is not read.
                isSuccess = true;
            }
        } catch (Exception e) {
            // Any Exception, including one from the calls above, leaves isSuccess false and still
            // reaches buildResult.
            LogCatLog.d("HomeJsHandler", "appId is null");
        } catch (Throwable t) {
            return buildResult(false, "");
        }
        return buildResult(isSuccess, "");
    }

    @Override
    public void process(H5Event event, JSONObject data) {
        JSONObject jsonObject = addComponentToHome(event.getParam());
        Boolean isSuccess = jsonObject.getBoolean("success");
        data.put("success", isSuccess);
    }
}
