/*
 * Deletes one recent tiny app record named by the page and reports whether it could.
 * deleteRecentTinyApp reads appId and an optional nbsn, picks the record key and builds the result
 * with createResult. process then copies that result's success and resultMessage fields into the
 * reply.
 */
package com.alipay.mobile.appstoreapp.jsapi.processor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.appstoreapp.jsapi.PlatformJsProcessor;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.h5container.api.H5Event;

public class deleteRecentUsedTinyAppRecode extends PlatformJsProcessor {

	/**
     * 删掉小程序的记录
     */
    private static JSONObject deleteRecentTinyApp(JSONObject jsonObject) {
        JSONObject jsonResult ;
        String appId = "";
        String nbsn = "";
        // If reading the params throws, appId stays empty; a missing appId comes back null from
        // getString. Both lead to the failure result.
        try {
            appId = jsonObject.getString("appId");
            if (jsonObject.containsKey("nbsn")) {
                nbsn = jsonObject.getString("nbsn");
            }
        } catch (Exception e) {
            LogCatLog.d("HomeJsHandler", "appId is null");
        }
        if(!TextUtils.isEmpty(appId)) {
            AppManageService appManageService = ServiceHelper.appManageService();
            // With nbsn the record key is appId-nbsn, for example x and 2 give x-2, and no
            // broadcast is sent. Only the plain appId path notifies local listeners with
            // del_small_pro_action carrying app_id.
            if (!TextUtils.isEmpty(nbsn)) {
                appManageService.deleteRecentApp(appId+ "-" + nbsn);
            } else {
                appManageService.deleteRecentApp(appId);
                // 分发删除小程序的广播
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(
                        AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext());
                Intent intent = new Intent("del_small_pro_action");
                Bundle bundle = new Bundle();
                bundle.putString("app_id", appId);
                intent.putExtras(bundle);
                localBroadcastManager.sendBroadcast(intent);
            }
            jsonResult = createResult(true, "");
        } else {
            jsonResult = createResult(false, "");
        }
        return jsonResult;
    }

	@Override
	public void process(H5Event event, JSONObject result) {
		JSONObject data = event.getParam();
		// process reads back the keys success and resultMessage from the object createResult
		// built.
		JSONObject resultObj = deleteRecentTinyApp(data);
		result.put("success",resultObj.getBoolean("success"));
		result.put("message",resultObj.getString("resultMessage"));
	}

}
