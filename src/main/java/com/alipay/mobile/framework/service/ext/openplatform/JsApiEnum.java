package com.alipay.mobile.framework.service.ext.openplatform;

import android.text.TextUtils;

/**
 * Js Export Manage Action
 */

public enum JsApiEnum {

    /**
     * getType falls back to this value when no name matches. The action "none" also maps here.
     */
    None("none"),

    GetSmallProgramList("recentUsedTinyApps"),

    DelSmallProgramLog("deleteRecentUsedTinyAppRecode"),

    SmallProgramMoveToTop("moveRecentUsedAppToTop"),

    CanAppAddToHomeStage("canAppAddToHomeStage"),

    AddAppToHomeStageComponent("addToHomeWithComponent"),

    CanAppAddToHomeStageComponent("shouldShowAddComponent"),

    AddAppToHomeStage("addAppToHomeStage"),

    CloseAddComponentLog("closeAddComponentAction"),

    ReadMarketAppInfo("queryMarketStageAppInfo"),

    CheckAlterAction("checkAppGuideAlterAction");

    /**
     *  Action Export Name.
     */
    private String jsApiName;

    /**
     *  Constructor.
     *
     * @param api  Js Api Action
     */
    private JsApiEnum(String api) {
        this.jsApiName = api;
    }

    /**
     *  Get Js Api Type.
     *
     * @param action  Js Api Action String
     */
    public final static JsApiEnum getType(String action) {

        // 遍历枚举值，转换成本地枚举对象
        for (JsApiEnum jas : JsApiEnum.values()) {
            // The comparison is null-safe and case-sensitive. A null action matches no entry
            // because every name is non-null. The scan follows declaration order, so names must
            // stay unique or the first entry wins.
            if (TextUtils.equals(action, jas.getJsApiName())) {
                return jas;
            }
        }

        // Default 返回一个非法参数
        return JsApiEnum.None;
    }

    /**
     *  Action Compare.
     *
     * @param action  Js Api Action String
     */
    public final boolean actionEqual(String action) {
        // This is the same null-safe, case-sensitive comparison that getType uses.
        return TextUtils.equals(action, this.jsApiName);
    }

    /**
     *  Get Js Api Name.
     *
     * @return Js API Name
     */
    public final String getJsApiName() {
        return jsApiName;
    }
}
