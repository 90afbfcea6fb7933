/*
 * Answers a page's question of whether an app should show a guide alert or just be opened, using a
 * per-user list of already alerted app ids kept in shared preferences. process reads appId and
 * loads the comma-separated list. getMaxAlterCount supplies a cap on how many ids that list may
 * hold. A new id that fits under the cap is appended and saved, and alterType comes back as alter;
 * otherwise it comes back as goto and nothing is saved.
 */
package com.alipay.mobile.appstoreapp.jsapi.processor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.appstoreapp.jsapi.PlatformJsEnum;
import com.alipay.mobile.appstoreapp.jsapi.PlatformJsProcessor;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.h5container.api.H5Event;

public class checkAppGuideAlterAction extends PlatformJsProcessor {
     private final String TAG = "CheckAlterAction";

     private final int DEFAULT_MAX_ALTER_COUNT = 3;

     private final String KEY_ALTER_APP_ID_LIST = "key_alter_appId_list";

     private final String KEY_SUCCESS = "success";
     /**
      * Reads the cap from the OpenPlatformMaxGuideAlterCount config; a missing or non-numeric
      * value makes Integer.valueOf throw, so the result stays 3.
      */
     private static int getMaxAlterCount() {
         String maxCountStr = ServiceHelper.configService().getConfig("OpenPlatformMaxGuideAlterCount");
         int result = 3;
	          try {
             result = Integer.valueOf(maxCountStr);
         } catch (Exception e) {
         }
	          LogCatLog.i("CheckAlterAction", String.format("current max count value : %d", result));
         return result;
     }
     @Override
    public void  process(H5Event h5event,JSONObject result) {
		JSONObject paramData = h5event.getParam();
        String appId = paramData.getString("appId");
         // An empty appId fails the call without touching the stored list.
         if (TextUtils.isEmpty(appId)) {
             result.put(KEY_SUCCESS,false);
             return;
         }
         String userId = ServiceHelper.authService().getUserInfo().getUserId();
         // The preferences file is named after this action and the user id, so each user keeps a
         // separate alerted list.
         String appSpName = String.format("%s_%s", PlatformJsEnum.checkAppGuideAlterAction.action, userId);
         SharedPreferences appSp = AlipayApplication.getInstance().getApplicationContext().getSharedPreferences(appSpName,
                 Context.MODE_PRIVATE);
         if (appSp == null) {
             result.put(KEY_SUCCESS,true);
             result.put("alterType","goto");
         } else {
             StringBuffer newAppIdBuffer = new StringBuffer();
             boolean alter = true;
             String appIdList = appSp.getString(KEY_ALTER_APP_ID_LIST, null);
             if (!TextUtils.isEmpty(appIdList)) {
                 String[] appIds = appIdList.split(",");
                 int maxCount = getMaxAlterCount();
                 int appIdCount = 0;
                 // Rebuilds the list without empty entries and stops early. Example with a cap of
                 // 3: stored a,b and appId c gives a,b,c and alter. Stored a,b,c and appId d stops
                 // at the third entry, so goto. Stored a,b and appId b stops at the match, so
                 // goto.
                 for (String appId_tmp : appIds) {
                     if (TextUtils.isEmpty(appId_tmp)) {
                         continue;
                     }
                     if (appIdCount > 0) {
                         newAppIdBuffer.append(",");
                     }
                     newAppIdBuffer.append(appId_tmp);
                     appIdCount++;
                     if (appIdCount >= maxCount) {
                         alter = false;
                         break;
                     }
                     if (TextUtils.equals(appId_tmp, appId)) {
                         alter = false;
                         break;
                     }
                 }
                 if (alter) {
                     if (newAppIdBuffer.length() > 0) {
                         newAppIdBuffer.append(",");
                     }
                     newAppIdBuffer.append(appId);
                 }
             } else {
                 newAppIdBuffer.append(appId);
             }
             if (alter) {
                 appSp.edit().putString(KEY_ALTER_APP_ID_LIST, newAppIdBuffer.toString()).apply();
             }
             result.put(KEY_SUCCESS,true);
             result.put("alterType",alter ? "alter":"goto");
         }



	}

}
