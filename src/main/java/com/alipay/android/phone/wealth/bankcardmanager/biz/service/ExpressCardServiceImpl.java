package com.alipay.android.phone.wealth.bankcardmanager.biz.service;

import android.os.Bundle;

import com.alipay.android.phone.wealth.bankcardmanager.util.BankCardLog;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.service.ext.card.ExpressCardService;
import com.alipay.mobile.framework.service.ext.card.NewExpressCardCallback;

/**
 * The express card service: newExpressCard starts the add-card app (20001047) for the calling
 * app and keeps the caller's callback; the add-card pages tell the outcome (notifyAddBankCard:
 * cancelled on back, or added), the callback hears it once. After a card was added the card list
 * opens, unless the start asked not to (AddBankBaseActivity.checkShouldGoBankCardList).
 */
public class ExpressCardServiceImpl extends ExpressCardService {

    /** The add-card app, as its pages finish it. */
    static final String ADD_CARD_APP_ID = "20001047";
    /** The card list's H5 app, as BankCardManagerApp opens it. */
    static final String CARD_LIST_APP_ID = "60000105";

    private NewExpressCardCallback callback;

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
        callback = null;
    }

    @Override
    public void newExpressCard(String appId, NewExpressCardCallback callback, Bundle params) {
        this.callback = callback;
        try {
            getMicroApplicationContext().startApp(appId, ADD_CARD_APP_ID, params);
        } catch (AppLoadException e) {
            BankCardLog.logThrowable(e);
            tell(false);
        }
    }

    @Override
    public void clearCallback() {
        callback = null;
    }

    /** The add-card flow ended without a card (result "cancel") or with one. */
    public void notifyAddBankCard(Bundle result, boolean created) {
        BankCardLog.logDebug("add bank card ends: " + (result == null ? null : result.getString("result")));
        tell(created);
    }

    /** A card was added (or not); with shouldGoBankCardList the card list opens. */
    public void notifyAddBankCard(boolean created, String appExtInfo, boolean shouldGoBankCardList) {
        BankCardLog.logDebug("add bank card ends, created: " + created + ", ext: " + appExtInfo);
        tell(created);
        if (created && shouldGoBankCardList) {
            Bundle args = new Bundle();
            args.putString("url", "/www/index.html");
            JumpUtil.startApp(args, CARD_LIST_APP_ID);
        }
    }

    private void tell(boolean created) {
        NewExpressCardCallback waiting = callback;
        callback = null;
        if (waiting != null) {
            waiting.callback(created);
        }
    }
}
