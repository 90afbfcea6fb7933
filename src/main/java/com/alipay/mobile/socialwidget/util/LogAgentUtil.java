/*
 * Records user-behaviour events for the social chat list and friend tab. Each method builds a
 * fresh Behavor tagged with the "SocialChat" product, a logger level and a seed id, and most also
 * set a user case id. It then passes the Behavor to the behaviour logger's click method. The
 * methods share no state except the patch hook. logFriendTabItemClick also derives an unread count
 * from a badge view and encodes the item's type, id and list position into the content id and seed
 * id.
 */
package com.alipay.mobile.socialwidget.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.socialcommonsdk.bizdata.utils.RecentSessionLog;

public class LogAgentUtil {
    // Hot-patch hook: when a patch is installed, PatchProxy runs it instead of the method body
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logMessageBoxShow() {
        // The string names the signature being patched; when isSupported is true the body is
        // skipped, so the patch alone decides whether any event is logged.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "UC_PM_160926_C01()", new Class[0], void.class).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("SocialChat");
        // Level 1 is used only by the message box and message list show events; every other event
        // here uses level 2.
        behavor.setLoggerLevel(1);
        behavor.setUserCaseID("UC-PM-160926-C01");
        behavor.setSeedID("messagebox");
        // Show events are sent through click() as well, just like the tap events.
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void logMessageListShow() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "UC_PM_160926_C02()", new Class[0], void.class).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("SocialChat");
        behavor.setLoggerLevel(1);
        behavor.setUserCaseID("UC-PM-160926-C02");
        behavor.setSeedID("messagelist");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void logEmptyMessageShow() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "UC_PM_160926_C04()", new Class[0], void.class).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("SocialChat");
        behavor.setLoggerLevel(2);
        behavor.setUserCaseID("UC-PM-160926-C04");
        behavor.setSeedID("emptymessage");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void logMarkAsReadClick() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "UC_PM_160926_C05()", new Class[0], void.class).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("SocialChat");
        behavor.setLoggerLevel(2);
        behavor.setUserCaseID("UC-PM-160926-C05");
        behavor.setSeedID("Markasread");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void logListDeleteClick() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "UC_PM_160926_C06()", new Class[0], void.class).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("SocialChat");
        behavor.setLoggerLevel(2);
        behavor.setUserCaseID("UC-PM-160926-C06");
        behavor.setSeedID("listdelete");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void logListComplainClick() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "UC_PM_160926_C07()", new Class[0], void.class).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("SocialChat");
        behavor.setLoggerLevel(2);
        behavor.setUserCaseID("UC-PM-160926C07");
        behavor.setSeedID("listcomplain");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void logShowLoading(){
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "LOG_SHOW_LOADING()", new Class[0], void.class).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("SocialChat");
        behavor.setLoggerLevel(2);
        behavor.setUserCaseID("SH-SL-20180702");
        behavor.setSeedID("ft_show_loading");
        LoggerFactory.getBehavorLogger().click(behavor);
    }
    
    public static void logFriendTabItemClick(int itemType, String itemId, BadgeView badgeView, int index){
        // The int arguments are boxed into the Object array, while the Class array lists the
        // primitive int type so that it matches the signature string.
        if (PatchProxy.proxy(new Object[]{new Integer(itemType), itemId, badgeView, new Integer(index)}, null, changeQuickRedirect, true,
                "UC_FRIEND_TAB(int,java.lang.String,com.alipay.mobile.mpass.badge.ui.BadgeView,int)",
                new Class[]{int.class, String.class, BadgeView.class, int.class}, void.class).isSupported) {
            return;
        }
        // badgeView is dereferenced without a null check, so callers must pass a real view; the
        // unread count comes from the badge style description and its message count.
        int badgeCount = RecentSessionLog.getReportUnread(badgeView.getBadgeStyle().getDes(), badgeView.getMsgCount());
        StringBuilder contentID = new StringBuilder();
        // For example, itemType 3 and itemId "abc" give "eftlist.itemType=3.itemId=abc"; a null
        // itemId becomes the text "null" through string concatenation.
        contentID.append("eftlist.itemType=").append(itemType).append(".itemId=" + itemId);
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("SocialChat");
        // The list position is appended to the seed id, so index 5 gives "a21.b375.c4419.5".
        behavor.setSeedID("a21.b375.c4419." + index);
        behavor.setEntityContentId(contentID.toString());
        // The unread count goes into an extra parameter as a string; no user case id is set for
        // this event.
        behavor.addExtParam("msgNum", String.valueOf(badgeCount));
        behavor.setLoggerLevel(2);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /** A session of the private-message list opened (its case id is not known). */
    public static void logSessionClick() {
        // Unlike the methods above, there is no PatchProxy check here, so this event is always
        // built and sent.
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("SocialChat");
        behavor.setLoggerLevel(2);
        behavor.setSeedID("sessionclick");
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /** All private messages deleted from the list's menu (its case id is not known). */
    public static void logDeleteAllMsg() {
        // Same shape as logSessionClick: no patch check, no user case id, level 2.
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("SocialChat");
        behavor.setLoggerLevel(2);
        behavor.setSeedID("deleteallmsg");
        LoggerFactory.getBehavorLogger().click(behavor);
    }
}
