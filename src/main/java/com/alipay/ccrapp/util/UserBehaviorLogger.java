package com.alipay.ccrapp.util;

import com.alipay.ccrapp.enums.CCROldUserBehavorEnum;
import com.alipay.ccrapp.enums.CCRUserBehavorEnum;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * The credit card repayment pages' behaviour log: an old event (its seed id, the view that led to
 * it and up to three params) is logged as a page opened or a click; a new event by its use case id.
 */
public class UserBehaviorLogger {
    private static final String APP_ID = "09999999";

    public static void log(CCROldUserBehavorEnum event, String param1, String param2, String param3) {
        if (event == null) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setAppID(APP_ID);
        behavor.setSeedID(event.getSeedId());
        behavor.setRefViewID(event.getPreViewId());
        behavor.setParam1(param1);
        behavor.setParam2(param2);
        behavor.setParam3(param3);
        if (event.isOpenPage()) {
            LoggerFactory.getBehavorLogger().openPage(behavor);
        } else {
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    public static void logBehavior(CCROldUserBehavorEnum event, String param1, String param2, String param3) {
        log(event, param1, param2, param3);
    }

    public static void logEvent(CCROldUserBehavorEnum event, String param1, String param2, String param3) {
        log(event, param1, param2, param3);
    }

    public static void logOldUser(CCROldUserBehavorEnum event, String param1, String param2, String param3) {
        log(event, param1, param2, param3);
    }

    public static void logOldUserBehavior(CCROldUserBehavorEnum event, String param1, String param2, String param3) {
        log(event, param1, param2, param3);
    }

    public static void log(CCRUserBehavorEnum event, String param1) {
        if (event == null) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setAppID(APP_ID);
        behavor.setUserCaseID(event.getUserCaseId());
        behavor.setParam1(param1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void logUserBehavior(CCRUserBehavorEnum event, String param1) {
        log(event, param1);
    }
}
