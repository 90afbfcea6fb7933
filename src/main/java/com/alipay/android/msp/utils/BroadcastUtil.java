package com.alipay.android.msp.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

/** The cashier's local broadcasts to the pages that started it. */
public final class BroadcastUtil {

    private BroadcastUtil() {
    }

    /** The fingerprint pay's wait for the user timed out (the cashier page left the screen). */
    public static void notifyFpAuthTimeout(Context context) {
        send(context, "com.alipay.android.msp.action.FP_AUTH_TIMEOUT");
    }

    /** The fingerprint sign-up's wait for the user timed out (the cashier page left the screen). */
    public static void notifyFpRegisterTimeout(Context context) {
        send(context, "com.alipay.android.msp.action.FP_REGISTER_TIMEOUT");
    }

    /** The cashier page's window changed (a web page came over it). */
    public static void sendFrameChangeBroadcast(Context context) {
        send(context, "com.alipay.android.msp.action.FRAME_CHANGED");
    }

    /** The user's pay channels or their order changed on the settings page. */
    public static void sendChannelChangeBroadCast(Context context) {
        send(context, "com.alipay.android.msp.action.CHANNEL_CHANGED");
    }

    private static void send(Context context, String action) {
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
        }
    }

    /**
     * Tells the source that asked for a page how the page's render went: a local broadcast whose
     * action is the notify name the source gave (nothing when it gave none), with the business's
     * biz id.
     */
    public static void sendRendPageResultToSource(String notifyName, Context context, int bizId) {
        if (TextUtils.isEmpty(notifyName) || context == null) {
            return;
        }
        Intent intent = new Intent(notifyName);
        intent.putExtra("bizId", bizId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        LogUtil.record(2, "BroadcastUtil:sendRendPageResultToSource", notifyName + " bizId=" + bizId);
    }
}
