/*
 * Enumerates ad space codes. Each constant pairs the public code string used in ad space requests
 * (MergeLauncherRPCHelper sends several of them) with a private description label.
 */
package com.alipay.android.phone.home.ads;

import com.alipay.instantrun.ChangeQuickRedirect;

public enum AdSpaceCodeEnum {
    UNKNOWN("UNKNOWN", "未知类型"),
    BANNER("BANNER_APPCENTER", "通栏广告"),
    APPICON("APPICON_APPCENTER", "应用图标"),
    SEARCHBAR_HOMEPAGE("searchbar_homepage", "搜索热词"),
    APPTIPS("APPTIPS_APPCENTER", "文字条"),
    DROPDOWN("DROPDOWN_APPCENTER", "下拉展示"),
    TOPTIPS("TOPTIPS", "提示栏"),
    STAGECHANGESKIN("homepage_top", "展台换肤"),

    ALIPAY_HOME_DECORATION("ALIPAY_HOME_DECORATION", "首页氛围展位"),
    ALIPAY_HOME_ROTATION("ALIPAY_HOME_ROTATION", "首页轮播展位"),
    ALIPAY_HOME_NOTICE("ALIPAY_HOME_NOTICE", "首页公告展位"),

    APPCENTER_RECOMMEN("AppCenter_Recommend", "应用市场推荐展位");

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The string put into request lists. For most constants it differs from the constant name,
     * e.g. STAGECHANGESKIN sends "homepage_top".
     */
    public final String code;
    private final String description;

    private AdSpaceCodeEnum(String code, String description) {
        this.code = code;
        this.description = description;
    }
}
