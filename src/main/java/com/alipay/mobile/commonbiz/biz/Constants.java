/*
 * Shared string constants: the broadcast action and extra key that LaunchReceiver reads, and the
 * component class names it disables.
 */
package com.alipay.mobile.commonbiz.biz;

public class Constants {
    /** Action 中断外部scheme */
    public static final String SCHEME_ACTION = "com.alipay.mobile.commonbiz.biz.SET_SCHEME";
    public static final String PACKAGE_NAME = "PACKAGE_NAME";
    /**
     * Component class names that LaunchReceiver passes to ComponentUtils.setComponentArrayDisable
     * when another package sends the scheme action.
     */
    public static final String[] schemeActivitys = {"com.alipay.mobile.quinox.LauncherActivity.alias", "com.alipay.mobile.command.trigger.WebViewTrigger", "com.alipay.android.app.pay.PageForBrowser",
            "com.alipay.mobile.alipassapp.ui.AlipassSchemeTransferActivity"};
    public final static String TAB_BROAD_CAST_IN_BK_CONFIG_KEY = "tab_broad_cast_in_background";
    public static final String[] LAUNCH_SCHEME_APP_ID = {"20000015", "20000060", "20000008", "20000009",
            "20001237"};

}
