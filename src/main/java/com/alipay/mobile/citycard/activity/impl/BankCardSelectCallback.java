package com.alipay.mobile.citycard.activity.impl;

import com.alipay.mobile.citycard.activity.routing.NfcEventHelper;
import com.alipay.mobile.common.logging.LogCatLog;

/**
 * Reads the virtual card of the page (the start's CARD_TYPE; none given: the first card of the
 * wallet service) off the UI thread, then fills the page from it.
 */
final class BankCardSelectCallback implements Runnable {
    final RechargeCardActivity activity;
    final boolean cardJustApplied;

    BankCardSelectCallback(RechargeCardActivity activity, boolean cardJustApplied) {
        this.activity = activity;
        this.cardJustApplied = cardJustApplied;
    }

    @Override
    public final void run() {
        activity.cardJustApplied = cardJustApplied;
        try {
            String cardType = activity.intent == null ? null : activity.intent.getStringExtra("CARD_TYPE");
            activity.cardInfo = NfcEventHelper.readCardInfoByType(cardType);
        } catch (Exception e) {
            LogCatLog.e("CityCard/RechargeCardActivity", "exception on reading virtual card", e);
        } finally {
            activity.initDataByCardInfoModel();
        }
    }
}
