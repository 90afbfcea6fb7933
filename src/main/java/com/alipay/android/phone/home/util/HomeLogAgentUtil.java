/*
 * Builds and sends home screen behaviour log records through the shared behaviour logger. Most
 * methods fill a new Behavor with behaviour pro 135, a fixed user case id and a seed id, add any
 * caller values as params or ext params, then log it as a click or as an event. The methods do not
 * depend on each other and share no state except changeQuickRedirect. Each one first offers its
 * arguments to PatchProxy.proxy and skips its body when isSupported is set, and boolean arguments
 * go to the proxy boxed as Byte 1 or 0.
 */
package com.alipay.android.phone.home.util;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;

public class HomeLogAgentUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Logs a click with the fixed seed id 20000003Icon and no params.
     */
    public static void HOME_TO_BILL2() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "HOME_TO_BILL()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("135");
            behavor.setUserCaseID("OP-HOME-C01");
            behavor.setSeedID("20000003Icon");
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Does nothing for a null app. Param1 is the app id, param2 is always appCenter, param3 is
     * paramString1, and paramString2 and paramString3 go to the ext params group_position and
     * group_code. Example: app id 20000081 is logged as param1 allApp, with param3 forced to an
     * empty string whatever paramString1 was.
     */
    public static void HOME_APP_CLICK2(App paramApp, String paramString1, String paramString2, String paramString3) {
        // The proxy gets a boolean slot fixed at Byte 0 ahead of the three strings, matching the
        // five-argument signature string it is keyed by.
        if (!PatchProxy.proxy(new Object[]{paramApp, Byte.valueOf((byte) 0), paramString1, paramString2, paramString3}, null, changeQuickRedirect, true, "HOME_APP_CLICK(com.alipay.mobile.framework.service.ext.openplatform.app.App,boolean,java.lang.String,java.lang.String,java.lang.String)", new Class[]{App.class, boolean.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            if (paramApp != null) {
                Behavor behavor = new Behavor();
                behavor.setBehaviourPro("135");
                behavor.setUserCaseID("OP-HOME-C04");
                behavor.setSeedID("APP_CENTER_ENTER_135");
                String str = paramApp.getAppId();
                if (TextUtils.equals(str, "20000081")) {
                    paramString1 = "";
                    str = "allApp";
                }
                behavor.setParam1(str);
                behavor.setParam2("appCenter");
                behavor.setParam3(paramString1);
                behavor.addExtParam("group_position", paramString2);
                behavor.addExtParam("group_code", paramString3);
                LoggerFactory.getBehavorLogger().click(behavor);
            }
        }
    }

    /**
     * The seed id is the caller's string plus Icon, so "X" becomes "XIcon", and a null argument
     * gives "nullIcon" through string concatenation.
     */
    public static void HOME_TO_COUPON2(String paramString) {
        if (!PatchProxy.proxy(new Object[]{paramString}, null, changeQuickRedirect, true, "HOME_TO_COUPON(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("135");
            behavor.setUserCaseID("OP-HOME-C11");
            behavor.setSeedID(paramString + "Icon");
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Unlike the click methods, this logs an event named deleteAmr and also sets a fixed app id;
     * the two strings go to param1 and param2 unchanged.
     */
    public static void HOME_DELETE_AMR_EVENT2(String paramString1, String paramString2) {
        if (!PatchProxy.proxy(new Object[]{paramString1, paramString2}, null, changeQuickRedirect, true, "HOME_DELETE_AMR_EVENT(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("135");
            behavor.setUserCaseID("HOME-20151104-01");
            behavor.setAppID("home_delete_amr");
            behavor.setSeedID("delete_amr");
            behavor.setParam1(paramString1);
            behavor.setParam2(paramString2);
            LoggerFactory.getBehavorLogger().event("deleteAmr", behavor);
        }
    }

    /**
     * paramBoolean sets param1: true logs TopStage and false logs Titlebar. The seed id follows
     * the same string-plus-Icon rule as HOME_TO_COUPON2.
     */
    public static void HOME_TO_PAY2(String paramString, boolean paramBoolean) {
        if (!PatchProxy.proxy(new Object[]{paramString, Byte.valueOf(paramBoolean ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "HOME_TO_PAY(java.lang.String,boolean)", new Class[]{String.class, boolean.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("135");
            behavor.setUserCaseID("OP-HOME-C03");
            behavor.setSeedID(paramString + "Icon");
            behavor.setParam1(paramBoolean ? "TopStage" : "Titlebar");
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Makes the same TopStage or Titlebar choice as HOME_TO_PAY2, but with a fixed seed id.
     */
    public static void HOME_TO_SAOYISAO2(boolean paramBoolean) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(paramBoolean ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "HOME_TO_SAOYISAO(boolean)", new Class[]{boolean.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("135");
            behavor.setUserCaseID("OP-HOME-C02");
            behavor.setSeedID("10000007Icon");
            behavor.setParam1(paramBoolean ? "TopStage" : "Titlebar");
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Logs a click with the fixed seed id 20001003Icon and no params.
     */
    public static void HOME_TO_SEARCH2() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "HOME_TO_SEARCH()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("135");
            behavor.setUserCaseID("OP-HOME-SEARCH");
            behavor.setSeedID("20001003Icon");
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Sets no behaviour pro and logs an event with a null event id; the argument serves as both
     * the app id and param1.
     */
    public static void HOME_REORDER_APP2(String paramString) {
        if (!PatchProxy.proxy(new Object[]{paramString}, null, changeQuickRedirect, true, "HOME_REORDER_APP(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("TINY_APP_CENTER_02");
            behavor.setAppID(paramString);
            behavor.setSeedID("REMOVE_TINY_FROM_CENTERE");
            behavor.setParam1(paramString);
            LoggerFactory.getBehavorLogger().event(null, behavor);
        }
    }

    /**
     * true logs param1 edit and false logs finished.
     */
    public static void APPGROUP_TO_EDIT2(boolean paramBoolean) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(paramBoolean ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "APPGROUP_TO_EDIT(boolean)", new Class[]{boolean.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("135");
            behavor.setUserCaseID("OP-APPGROUP-EDIT");
            behavor.setParam1(paramBoolean ? "edit" : "finished");
            behavor.setSeedID("AppGroupIcon");
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * A string that StringUtils.isEmpty reports as empty logs nothing. Otherwise the string is the
     * seed id, the only field set besides the behaviour pro, and the record goes out as an event
     * named event.
     */
    public static void reportEvent2(String paramString) {
        if (!PatchProxy.proxy(new Object[]{paramString}, null, changeQuickRedirect, true, "reportEvent(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            if (!StringUtils.isEmpty(paramString)) {
                Behavor behavor = new Behavor();
                behavor.setBehaviourPro("135");
                behavor.setSeedID(paramString);
                LoggerFactory.getBehavorLogger().event("event", behavor);
            }
        }
    }
}
