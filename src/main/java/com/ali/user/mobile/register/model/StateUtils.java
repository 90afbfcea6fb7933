package com.ali.user.mobile.register.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ali.user.mobile.register.Account;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Keeps the registration in progress (its account and register token) in private preferences,
 * so that a registration that was left can be taken up again (RegContext.recover).
 */
public class StateUtils {

    private static final String SP_NAME = "aliuser_register_state";

    private static SharedPreferences sp() {
        return LauncherApplicationAgent.getInstance().getApplicationContext()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void toSp(State state) {
        if (state == null || state.isEmpty()) {
            clearState();
            return;
        }
        SharedPreferences.Editor editor = sp().edit().clear();
        Account account = state.getAccount();
        if (account != null) {
            editor.putString("countryCode", account.getCountryCode());
            editor.putString("account", account.getAccount());
            editor.putString("countryName", account.getCountryName());
            editor.putString("source", account.getSource());
        }
        editor.putString("token", state.token);
        editor.apply();
    }

    /** The kept registration; an empty state when none is kept. */
    public static State fromSp() {
        SharedPreferences sp = sp();
        State state = new State();
        state.token = sp.getString("token", null);
        String account = sp.getString("account", null);
        if (!TextUtils.isEmpty(account)) {
            Account a = new Account(sp.getString("countryCode", null), account, sp.getString("countryName", null));
            a.setSource(sp.getString("source", null));
            state.setAccount(a);
        }
        return state;
    }

    public static void clearState() {
        sp().edit().clear().apply();
    }
}
