/*
 * Inserts one promotional entry into the social contact service's recent list when it is given an
 * app that is a small program and not offline, and the remote config switch is on. The config JSON
 * can also override the static displayName and iconUrl before the entry is built. Those overrides
 * stay in the static fields for later calls, even if a later config omits them. Both services are
 * looked up on first use and cached in static fields. The entry is added only when no recent item
 * with type "103" and id "103001" exists yet, and every exception is logged and swallowed.
 */
package com.alipay.mobile.openplatformadapter.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;

import java.util.ArrayList;
import java.util.List;

public class SmallProgramUtil {
    /**
     * Default label; replaced by a non-empty "displayName" in the config, and the replacement
     * lasts for the life of the class.
     */
    public static String displayName = "小程序";
    public static String iconUrl = "https://images.example/zos/rmsportal/sDuHlJSYDeZPadQaFnGl.png";
    private static ConfigService configService;

    /**
     * Callers get no result; success or failure is visible only through the trace log.
     */
    public static void showSmallProgramEntry(App app) {
        if (configService == null) {
            // The lookup runs outside the try, but a null result is simply kept and looked up
            // again on the next call.
            configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        }
        try {
            if (app!=null && app.isSmallProgram() && !app.isOffline()) {
                String switchString = configService.getConfig("OP_TinyApp_FriendTab_Entrance_Config");
                LoggerFactory.getTraceLogger().info("SmallProgramUtil", "switchString:" + switchString);
                if (!TextUtils.isEmpty(switchString)) {
                    JSONObject switchValue = JSON.parseObject(switchString);
                    // The switch counts as on only when "switchValue" reads as the exact string
                    // "true"; a missing key, invalid JSON or any other value leaves the list
                    // untouched.
                    if (switchValue != null && switchValue.containsKey("switchValue") && TextUtils.equals(switchValue.getString("switchValue"), "true")) {
                        if (switchValue.containsKey("displayName") && !TextUtils.isEmpty(switchValue.getString("displayName"))) {
                            displayName = switchValue.getString("displayName");
                        }
                        // The config key is "headUrl" even though it sets iconUrl.
                        if (switchValue.containsKey("headUrl") && !TextUtils.isEmpty(switchValue.getString("headUrl"))) {
                            iconUrl = switchValue.getString("headUrl");
                        }

                        if (contactService == null) {
                            contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
                        }
                        // A separate try means a contact-service failure is logged here and does
                        // not reach the outer handler.
                        try {
                            LoggerFactory.getTraceLogger().info("SmallProgramUtil", "showSocailSmallProgram check");
                            // A null result means the entry is absent, so repeated calls do not
                            // add duplicates once the first insert has succeeded.
                            if (contactService.queryRecentStatusExternal("103", "103001") == null) {
                                LoggerFactory.getTraceLogger().info("SmallProgramUtil", "showSocailSmallProgram start，displayName：" + displayName + "; icon:" + iconUrl);
                                List<Bundle> list = new ArrayList<Bundle>();
                                Bundle rpcInfo = new Bundle();
                                rpcInfo.putString("itemType", "103");
                                rpcInfo.putString("itemId", "103001");
                                rpcInfo.putString("displayName", displayName);
                                rpcInfo.putString("bizMemo", "发现更多服务");
                                rpcInfo.putString("icon", iconUrl);
                                // The creation time is taken at insert time, so the entry is
                                // ordered as the newest item.
                                rpcInfo.putLong("createTime", System.currentTimeMillis());
                                // Zero unread together with the POINT badge style asks for a dot
                                // rather than a count.
                                rpcInfo.putInt("unread", 0);
                                rpcInfo.putString("uri", "alipays://platformapi/startapp?appId=66666666&url=%2Fwww%2Findex.html%3Ffrom%3Dalipay_friends");
                                rpcInfo.putString("redPointStyle", BadgeStyle.POINT.name());
                                rpcInfo.putInt("markAction", 1);

                                list.add(rpcInfo);
                                // The list always holds exactly this one bundle.
                                contactService.updateRecentListExternal(list);
                            }
                        } catch(Exception e) {
                            LoggerFactory.getTraceLogger().error("SmallProgramUtil",e.toString());
                        }
                    }
                }
            }
        } catch(Exception e) {
            LoggerFactory.getTraceLogger().error("SmallProgramUtil",e.toString());
        }
    }

    private static SocialSdkContactService contactService;
}
