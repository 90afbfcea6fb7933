/*
 * Maps the JS API action strings this module serves to enum constants.
 */
package com.alipay.mobile.appstoreapp.jsapi;

import android.text.TextUtils;

public enum PlatformJsEnum {
    None("none"),
    recentUsedTinyApps("recentUsedTinyApps"),
    deleteRecentUsedTinyAppRecode("deleteRecentUsedTinyAppRecode"),
    moveRecentUsedAppToTop("moveRecentUsedAppToTop"),
    queryMarketStageAppInfo("queryMarketStageAppInfo"),
    checkAppGuideAlterAction("checkAppGuideAlterAction");

    public String action;

    PlatformJsEnum(String action) {
        this.action = action;
    }

    /**
     * Does an exact, case-sensitive match on the action string. A null or unknown action returns
     * None, never null, and so does the literal "none".
     */
    public static PlatformJsEnum fromAction(String action) {
        for (PlatformJsEnum jsEnum : values()) {
            if (TextUtils.equals(action, jsEnum.action)) {
                return jsEnum;
            }
        }
        return None;
    }
}
