package com.alipay.mobile.pubsvc.app.util;

import android.text.TextUtils;

/**
 * Tells a public account's business type apart: the life accounts ("LIFE_APP", and the content
 * kind "LIFE_SUBSCRIPTION", as the relation sync tells them) open the life pages, every other
 * type (null and "" too) the service account pages.
 */
public class BizTypeUtil {
    public static final String LIFE_APP = "LIFE_APP";
    public static final String LIFE_SUBSCRIPTION = "LIFE_SUBSCRIPTION";

    public static boolean isLifeBizType(String bizType) {
        return TextUtils.equals(bizType, LIFE_APP) || TextUtils.equals(bizType, LIFE_SUBSCRIPTION);
    }

    /** The stored account's type, read the same way as a type from a start parameter. */
    public static boolean isLifeAccount(String publicBizType) {
        return isLifeBizType(publicBizType);
    }

    /** Whether an account's messages may not be shared from the chat: no type of the tree turns it off. */
    public static boolean isShareDisabled(String bizType) {
        return false;
    }
}
