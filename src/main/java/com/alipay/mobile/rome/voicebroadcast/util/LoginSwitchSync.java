package com.alipay.mobile.rome.voicebroadcast.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the login state where the voice helper's services (which may run in another process)
 * read it: whether a user is logged in, and who.
 */
public class LoginSwitchSync {

    static final String PREFS_NAME = "voice_helper";

    public void onLoginStateChanged(boolean isLogin, String userId) {
        SharedPreferences.Editor editor = AppEnv.getContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("IS_LOGIN", isLogin);
        if (isLogin && userId != null) {
            editor.putString("LOGIN_USER_ID", userId);
        } else {
            editor.remove("LOGIN_USER_ID");
        }
        editor.commit();
    }
}
