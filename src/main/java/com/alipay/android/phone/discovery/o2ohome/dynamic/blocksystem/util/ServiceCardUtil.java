package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.AlipayApplication;

/**
 * Whether the home page asks for the service card: the server's last answer (needCard), kept on
 * the device so the next start asks the same way.
 */
public class ServiceCardUtil {
    private static final String SP_NAME = "o2o_home_service_card";
    private static final String KEY_NEED_CARD = "needCard";

    private static volatile Boolean sNeedCard;

    public static boolean getLocalNeedCard() {
        if (sNeedCard == null) {
            updateLocalNeedCard();
        }
        return sNeedCard;
    }

    public static void setLocalNeedCard(boolean needCard) {
        sNeedCard = needCard;
        SharedPreferences sp = preferences();
        if (sp != null) {
            sp.edit().putBoolean(KEY_NEED_CARD, needCard).apply();
        }
    }

    /** Reads the kept value again (false when none is kept). */
    public static void updateLocalNeedCard() {
        SharedPreferences sp = preferences();
        sNeedCard = sp != null && sp.getBoolean(KEY_NEED_CARD, false);
    }

    private static SharedPreferences preferences() {
        AlipayApplication application = AlipayApplication.getInstance();
        return application == null ? null : application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
