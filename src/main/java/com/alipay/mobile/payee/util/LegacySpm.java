package com.alipay.mobile.payee.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * The payee pages' older click logs (besides SpmHelper's seeds): one click event an action. The
 * tree names no seed for the methods without one: each logs its own name without "log".
 */
public final class LegacySpm {

    private LegacySpm() {
    }

    public static void logClick(String seed) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("TransferPay");
        behavor.setSeedID(seed);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void logScreenshot() {
        logClick("screenshot");
    }

    public static void logRecord() {
        logClick("record");
    }

    public static void logRecommend() {
        logClick("recommend");
    }

    public static void logSelectPeople() {
        logClick("selectPeople");
    }

    public static void logSaveQrLongClick() {
        logClick("saveQrLongClick");
    }

    public static void logSetMoney() {
        logClick("setMoney");
    }

    public static void logSaveImage() {
        logClick("saveImage");
    }

    public static void logRecordClick() {
        logClick("recordClick");
    }

    public static void logProfileClick() {
        logClick("profileClick");
    }
}
