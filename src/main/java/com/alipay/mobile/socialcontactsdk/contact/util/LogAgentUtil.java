/*
 * Builds user-behaviour tracking records for the social chat contact screens and hands them to the
 * shared behaviour logger. Nearly every method fills a new Behavor with the "SocialChat" behaviour
 * product, a logger level, a user-case ID and a seed ID, copies any arguments into the param
 * slots, and sends it either as an event with a null event id or as a click. onFriendRequestFailed
 * instead sends a business error report, and simpleProfileKickExposure sends an "exposure" event.
 * Every method first asks PatchProxy whether the call is taken over through the shared static
 * changeQuickRedirect field, and logs nothing itself when it is. The methods keep no other state,
 * so they can be called in any order and from any screen.
 */
package com.alipay.mobile.socialcontactsdk.contact.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.personalbase.util.ErrorReporter;

public class LogAgentUtil {
    /**
     * Redirect hook passed to every PatchProxy.proxy call in this class; whether a method's own
     * body runs depends on what the proxy reports for it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public LogAgentUtil() {
    }

    /**
     * Sends the "shenghuohao_list" seed as an event; the C01, C03 and C04 methods differ only in
     * user-case and seed ID.
     */
    public static void UC_CPP_16981_C01() {
        // Only when the proxy reports isSupported as false does the record get built; otherwise
        // the call returns with nothing logged here.
        if (!PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, "UC_CPP_16981_C01()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            // Most records here use level 2; UC_HB_2016_34 to 36 use 3 and UC_HB_2016_47 uses 1,
            // so keep each level when copying a method.
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-CPP-16981-C01");
            behavor.setSeedID("shenghuohao_list");
            // A null event id plus event() is the pattern for the list and entry-point records;
            // the UC_HB share and friend-stat methods use click() instead.
            LoggerFactory.getBehavorLogger().event((String)null, behavor);
        }
    }

    public static void UC_CPP_16981_C03() {
        if (!PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, "UC_CPP_16981_C03()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-CPP-16981-C03");
            behavor.setSeedID("buchangyong_list");
            LoggerFactory.getBehavorLogger().event((String)null, behavor);
        }
    }

    public static void UC_CPP_16981_C04() {
        if (!PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, "UC_CPP_16981_C04()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-CPP-16981-C04");
            behavor.setSeedID("biaoqian_list");
            LoggerFactory.getBehavorLogger().event((String)null, behavor);
        }
    }

    /**
     * The UC_FAL_160314 group records the add-friends, new-friends, group, family-account and
     * single-friend entries, one seed each; there is no C05 method.
     */
    public static void UC_FAL_160314_C01() {
        if (!PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, "UC_FAL_160314_C01()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-FAL-160314-C01");
            behavor.setSeedID("addfriends");
            LoggerFactory.getBehavorLogger().event((String)null, behavor);
        }
    }

    public static void UC_FAL_160314_C02() {
        if (!PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, "UC_FAL_160314_C02()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-FAL-160314-C02");
            behavor.setSeedID("newfriends");
            LoggerFactory.getBehavorLogger().event((String)null, behavor);
        }
    }

    public static void UC_FAL_160314_C03() {
        if (!PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, "UC_FAL_160314_C03()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-FAL-160314-C03");
            behavor.setSeedID("mygroup");
            LoggerFactory.getBehavorLogger().event((String)null, behavor);
        }
    }

    public static void UC_FAL_160314_C04() {
        if (!PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, "UC_FAL_160314_C04()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-FAL-160314-C04");
            behavor.setSeedID("familyaccount");
            LoggerFactory.getBehavorLogger().event((String)null, behavor);
        }
    }

    public static void UC_FAL_160314_C06() {
        if (!PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, "UC_FAL_160314_C06()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-FAL-160314-C06");
            behavor.setSeedID("singlefriend");
            LoggerFactory.getBehavorLogger().event((String)null, behavor);
        }
    }

    /**
     * Click record whose only caller data is param1, stored as passed, including null.
     */
    public static void UC_HB_2016_33(String param1) {
        if (!PatchProxy.proxy(new Object[]{param1}, (Object)null, changeQuickRedirect, true, "UC_HB_2016_33(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-HB-2016-33");
            behavor.setSeedID("HB2016-shareLinkSelectClick");
            behavor.setParam1(param1);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Same shape as UC_HB_2016_33 but at level 3, as are the 35 and 36 methods.
     */
    public static void UC_HB_2016_34(String param1) {
        if (!PatchProxy.proxy(new Object[]{param1}, (Object)null, changeQuickRedirect, true, "UC_HB_2016_34(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(3);
            behavor.setUserCaseID("UC-HB-2016-34");
            behavor.setSeedID("HB2016-shareLinkAddFriendsClick");
            behavor.setParam1(param1);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    public static void UC_HB_2016_35(String param1) {
        if (!PatchProxy.proxy(new Object[]{param1}, (Object)null, changeQuickRedirect, true, "UC_HB_2016_35(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(3);
            behavor.setUserCaseID("UC-HB-2016-35");
            behavor.setSeedID("HB2016-shareLinkAddFriendsSelect");
            behavor.setParam1(param1);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Sets the same fields as its siblings, with the user-case ID assigned first.
     */
    public static void UC_HB_2016_36(String param1) {
        if (!PatchProxy.proxy(new Object[]{param1}, (Object)null, changeQuickRedirect, true, "UC_HB_2016_36(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("UC-HB-2016-36");
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(3);
            behavor.setSeedID("HB2016-shareLinkAddFriendsDelete");
            behavor.setParam1(param1);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Both ints become decimal strings in param2 and param3, so for example 12 and 3 are logged as
     * "12" and "3".
     */
    public static void UC_HB_2016_39(String param1, int param2, int param3) {
        if (!PatchProxy.proxy(new Object[]{param1, param2, param3}, (Object)null, changeQuickRedirect, true, "UC_HB_2016_39(java.lang.String,int,int)", new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-HB-2016-39");
            behavor.setSeedID("HB2016-friendStatSelectFriendNumber");
            behavor.setParam1(param1);
            behavor.setParam2(String.valueOf(param2));
            behavor.setParam3(String.valueOf(param3));
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Click records with no parameters; 41, 42 and 43 differ only in user-case and seed ID.
     */
    public static void UC_HB_2016_41() {
        if (!PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, "UC_HB_2016_41()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-HB-2016-41");
            behavor.setSeedID("HB2016-friendStatAuthAddress");
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    public static void UC_HB_2016_42() {
        if (!PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, "UC_HB_2016_42()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-HB-2016-42");
            behavor.setSeedID("HB2016-friendStatRejectAddress");
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    public static void UC_HB_2016_43() {
        if (!PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, "UC_HB_2016_43()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-HB-2016-43");
            behavor.setSeedID("HB2016-friendStatAuthGuideShow");
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Takes param1 like the click methods but sends it through event() with a null event id.
     */
    public static void UC_HB_2016_45(String param1) {
        if (!PatchProxy.proxy(new Object[]{param1}, (Object)null, changeQuickRedirect, true, "UC_HB_2016_45(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-HB-2016-45");
            behavor.setSeedID("addressListAuthStatus");
            behavor.setParam1(param1);
            LoggerFactory.getBehavorLogger().event((String)null, behavor);
        }
    }

    /**
     * Same as UC_HB_2016_45 apart from the seed and its level of 1, the lowest used in this class.
     */
    public static void UC_HB_2016_47(String param1) {
        if (!PatchProxy.proxy(new Object[]{param1}, (Object)null, changeQuickRedirect, true, "UC_HB_2016_47(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(1);
            behavor.setUserCaseID("UC-HB-2016-47");
            behavor.setSeedID("addNewFriend");
            behavor.setParam1(param1);
            LoggerFactory.getBehavorLogger().event((String)null, behavor);
        }
    }

    /**
     * Reports a business error under a fixed category and code, with a detail built as prefix +
     * "-" + suffix; for example "add" and "timeout" give "add-timeout", and a null argument
     * appears as the text "null" through Java string concatenation.
     */
    public static void onFriendRequestFailed(String prefix, String suffix) {
        if (!PatchProxy.proxy(new Object[]{prefix, suffix}, (Object)null, changeQuickRedirect, true, "onFriendRequestFailed(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            ErrorReporter.mtBizReport("BIZ_ssdk", "100026", prefix + "-" + suffix, null);
        }
    }

    /**
     * Sets no logger level or user-case ID, unlike every other record here, and uses the event id
     * "exposure" rather than null with a dotted seed ID.
     */
    public static void simpleProfileKickExposure() {
        if (!PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, "simpleProfileKickExposure()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setSeedID("a21.b467.c10048.d18306");
            LoggerFactory.getBehavorLogger().event("exposure", behavor);
        }
    }
}
