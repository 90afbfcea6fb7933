package com.alipay.mobile.pubsvc.app.util;

/**
 * The signed-in user as the public account search pages ask for it: the user's id, empty when no
 * one is signed in (the same answer as {@link UserIdUtil#getUserId()}).
 */
public final class UserInfoUtils {

    private UserInfoUtils() {
    }

    public static String getUserId() {
        return UserIdUtil.getUserId();
    }
}
