/*
 * Lists the home-page JS API actions and maps an action string to its constant by scanning
 * values() in order. An unknown or null action gives None, never null.
 */
package com.alipay.mobile.openplatform.biz.home.jsapi;

import android.text.TextUtils;

public enum HomeJsEnum {
    //无效action
    None("none"),
    canAppAddToHomeStage("canAppAddToHomeStage"),
    addToHomeWithComponent("addToHomeWithComponent"),
    shouldShowAddComponent("shouldShowAddComponent"),
    addAppToHomeStage("addAppToHomeStage"),
    closeAddComponentAction("closeAddComponentAction");

    private String actionName;

    HomeJsEnum(String action) {
        this.actionName = action;
    }

    /**
     * 将Action和HomeJsEnum建立关系
     * @param action action名称
     * @return 对应的枚举，找不到时为None
     */
    public static HomeJsEnum fromAction(String action){
        HomeJsEnum[] values = HomeJsEnum.values();
        for (HomeJsEnum jsEnum : values){
            // Case-sensitive comparison; "none" itself also maps to None.
            if (TextUtils.equals(action,jsEnum.actionName)){
                return jsEnum;
            }
        }
        return None;
    }
}
