package com.alipay.mobile.publicsvc.ppchat.proguard.util;

import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;

/**
 * Values the public-service pages share.
 */
public final class ValueUtil {

    private ValueUtil() {
    }

    /** The logged-in user's id (null when nobody is logged in). */
    public static String getUserId() {
        return ChatUtils.getCurrentUserId();
    }
}
