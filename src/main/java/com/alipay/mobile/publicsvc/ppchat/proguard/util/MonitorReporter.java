/*
 * Sends business monitor events under BIZ_PUBLICPLATFORM for invalid link types, empty public ids
 * and chat page opens, passing string parameters as a map.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.pubsvc.app.util.ActionType;

import java.util.Arrays;
import java.util.HashMap;

public final class MonitorReporter {
    public static void reportInvalidLinkType(String actionType) {
        // Reports only when the action type is none of the five known names; the list holds no
        // null, so a null action type is reported too.
        if (!Arrays.asList(new String[]{ActionType.message.name(), ActionType.link.name(), ActionType.tel.name(), ActionType.alipay.name(), ActionType.chat.name()}).contains(actionType)) {
            LoggerFactory.getMonitorLogger().mtBizReport("BIZ_PUBLICPLATFORM", "LINK_OPEN_ERROR", "1", null);
        }
    }

    public static void reportEmptyPublicId(String code, String sourceId, String publicName, String isPPChat) {
        HashMap hashMap = new HashMap();
        hashMap.put("sourceId", sourceId);
        hashMap.put("publicName", publicName);
        hashMap.put("isPPChat", isPPChat);
        // code is sent as the event's value, with the three identifiers in the params map.
        LoggerFactory.getMonitorLogger().mtBizReport("BIZ_PUBLICPLATFORM", "PUBLIC_ID_EMPTY", code, hashMap);
    }

    /** A chat page opened for an account, with the source it was opened from. */
    public static void reportChatOpen(String publicId, String sourceId) {
        HashMap hashMap = new HashMap();
        hashMap.put("publicId", publicId);
        hashMap.put("sourceId", sourceId);
        LoggerFactory.getMonitorLogger().mtBizReport("BIZ_PUBLICPLATFORM", "CHAT_OPEN", "1", hashMap);
    }
}
