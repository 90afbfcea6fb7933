/*
 * Sends one behaviour log record for a badge action, tagging it with the badge's space code, ids,
 * content and a source type taken from its objectId prefix.
 */
package com.alipay.mobile.badgesdk.util;

import android.text.TextUtils;

import com.alipay.mobile.badgesdk.api.model.BadgeInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class BadgeBehaviorReporter {

    public static void report(String action, BadgeInfo info) {
        String type;
        // Returns without logging a behaviour record when the action or objectId is empty or info
        // is null.
        if (TextUtils.isEmpty(action) || info == null || TextUtils.isEmpty(info.objectId)) {
            BadgeLog.warn("MdapUtil.report param null " + info);
            return;
        }

        Behavor behavor = new Behavor();

        // the objectId prefix tells where the badge came from
        if(info.objectId.startsWith("-801")) {
            type = "local";
        } else if(info.objectId.startsWith("-901")) {
            type = "sync";
        } else {
            type = "cdp";
        }
        // For example an objectId "-801123" gives "local", one starting "-901" gives "sync", and
        // any other gives "cdp"; "-801" equals BadgeRequest.LOCAL_BADGE_ADID_PREFIX.
        behavor.addExtParam("type", type);

        behavor.addExtParam("spaceCode", info.spaceCode);
        behavor.addExtParam("objectId", info.objectId);
        behavor.addExtParam("widgetId", String.valueOf(info.widgetId));
        behavor.addExtParam("content", info.content);

        behavor.setBehaviourPro("BADGESDK");

        behavor.setSeedID(action);
        // Only three action names reach the behaviour logger: show and updateBadgeView as events,
        // click as a click; any other action builds the record but writes only the info line
        // below.
        if("reportBadgeShow".equals(action)) {
            LoggerFactory.getBehavorLogger().event("event", behavor);
        } else if("reportBadgeClick".equals(action)) {
            LoggerFactory.getBehavorLogger().click(behavor);
        } else if("updateBadgeView".equals(action)) {
            LoggerFactory.getBehavorLogger().event("event", behavor);
        }

        BadgeLog.info("MdapUtil.report action:" + action
                + " type:" + type
                + " spaceCode:" + info.spaceCode
                + " objectId:" + info.objectId
                + " widgetId:" + info.widgetId
                + " content:" + info.content);
    }

}
