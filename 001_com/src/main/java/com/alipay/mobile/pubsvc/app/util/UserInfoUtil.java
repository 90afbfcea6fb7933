package com.alipay.mobile.pubsvc.app.util;

/**
 * The signed-in user as the life pages' widgets ask for it (their per-user preference names end in
 * the user's id): the user's id, empty when no one is signed in.
 */
public final class UserInfoUtil {

    private UserInfoUtil() {
    }

    public static String getUserId() {
        return UserIdUtil.getUserId();
    }
}
