package com.alipay.mobile.nfc.app;

import android.content.Context;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * The NFC reader's click logs on a Beijing transit card's page: its recent records row, its
 * recharge (the recharge app launched) and the page of the recharge app it needs. Each goes out as
 * a click of the NFC app (20000071) with the card type as its first parameter.
 */
public final class LogAgent {

    private LogAgent() {
    }

    public static void logBJBusLastTenRecord(Context context, String cardType) {
        logClick("BJBusLastTenRecord", cardType);
    }

    public static void logBJBusRecharge(Context context, String cardType) {
        logClick("BJBusRecharge", cardType);
    }

    public static void logBJBusRechargeDetail(Context context, String cardType) {
        logClick("BJBusRechargeDetail", cardType);
    }

    private static void logClick(String seedId, String cardType) {
        try {
            Behavor behavor = new Behavor();
            behavor.setSeedID(seedId);
            behavor.setAppID(NfcApp.NFC_APP_ID);
            behavor.setParam1(cardType);
            LoggerFactory.getBehavorLogger().click(behavor);
        } catch (Exception e) {
            LogCatLog.e("NFC/LogAgent", e);
        }
    }
}
