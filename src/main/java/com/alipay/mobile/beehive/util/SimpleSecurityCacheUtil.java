package com.alipay.mobile.beehive.util;

/** Strings kept in the security cache for every user (owner "AllUser"). */
public class SimpleSecurityCacheUtil {
    private static final String OWNER = "AllUser";

    public static String getString(String key) {
        return SecurityCacheManager.getInstance().getString(OWNER, key);
    }

    public static void setString(String key, String value) {
        SecurityCacheManager.getInstance().set(OWNER, key, value);
    }
}
