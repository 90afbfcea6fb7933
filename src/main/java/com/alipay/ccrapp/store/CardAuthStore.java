package com.alipay.ccrapp.store;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * The cards whose real-time bill query the user authorized: kept in the app's preferences under
 * the card id, with the time of the authorization.
 */
public final class CardAuthStore {

    private static final String PREFS = "ccr_card_auth";

    private CardAuthStore() {
    }

    public static void onCardAuthorized(String cardId) {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        if (context == null || TextUtils.isEmpty(cardId)) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong(cardId, System.currentTimeMillis()).apply();
    }
}
