package com.alipay.rdssecuritysdk.v2.face;

import android.content.Context;

/**
 * Client of the risk-data (RDS) collector. init readies it for a page; onPageEnd hands back the
 * page's collected data as JSON; getMiniWuaData gives the short device token sent as the
 * "miniwua" RPC header. No collector or token source is part of this build, so both answers are
 * null, which every caller treats as "nothing to send".
 */
public class RDSClient {

    private static volatile Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static String getMiniWuaData(Context context) {
        return null;
    }

    public String onPageEnd(Context context, String logonId) {
        return null;
    }

    /** The page's events, collected for onPageEnd; no collector here, so they are dropped. */
    public void onPage(Context context, String page) {
    }

    public void onControlClick(String page, String control) {
    }

    public void onFocusChange(String page, String control, boolean hasFocus) {
    }

    public void onKeyDown(String page, String control, String text) {
    }
}
