package com.alipay.android.phone.personalapp.socialpayee.utils;

/**
 * Guards the social payee pages' submit buttons against repeated taps.
 */
public class SocialClickUtils {
    private static long lastClickTime;

    /**
     * A tap within 500 ms of the last accepted one counts as fast; it does not move the time, so
     * the window always counts from the last accepted tap.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
