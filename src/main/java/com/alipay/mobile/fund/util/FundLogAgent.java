package com.alipay.mobile.fund.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * The fund app's (20000032) click logs of the auto-transfer pages; each method logs one click
 * with its own seed id.
 */
public final class FundLogAgent {

    private static final String APP_ID = "20000032";

    private FundLogAgent() {
    }

    private static void click(String seedId) {
        Behavor behavor = new Behavor();
        behavor.setAppID(APP_ID);
        behavor.setSeedID(seedId);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void clickAddTransferInRule() {
        click("autoTransferInAddRule");
    }

    public static void clickTransferInListBack() {
        click("autoTransferInListBack");
    }

    public static void clickTransferInSettingBack() {
        click("autoTransferInSettingBack");
    }

    public static void logAddAutoTransferOutRule() {
        click("autoTransferOutAddRule");
    }

    public static void logAuthRuleClick() {
        click("autoTransferAuthRule");
    }

    public static void logAuthorizeClick() {
        click("autoTransferAuthorize");
    }

    public static void logAutoTransferOutListBack() {
        click("autoTransferOutListBack");
    }

    public static void logAutoTransferOutSettingBack() {
        click("autoTransferOutSettingBack");
    }

    public static void logAutoTransferOutSubmit() {
        click("autoTransferOutSubmit");
    }

    public static void logOpenRuleResultClick() {
        click("autoTransferOpenRuleResult");
    }

    public static void logOpenRuleSettingsClick() {
        click("autoTransferOpenRuleSettings");
    }

    public static void logResultBack() {
        click("autoTransferResultBack");
    }

    public static void logResultClick() {
        click("autoTransferResult");
    }

    public static void logSettingsClick() {
        click("autoTransferSettings");
    }
}
