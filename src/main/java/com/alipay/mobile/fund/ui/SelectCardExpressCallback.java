package com.alipay.mobile.fund.ui;

import com.alipay.mobile.framework.service.ext.card.NewExpressCardCallback;

/**
 * The card picker hears whether a card was added from its add button: a new card reloads the
 * list (from the page that opened the picker).
 */
final class SelectCardExpressCallback implements NewExpressCardCallback {
    final FundSelectCardActivity activity;

    SelectCardExpressCallback(FundSelectCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(boolean created) {
        if (created && !activity.isFinishing()) {
            activity.loadCards();
        }
    }
}
