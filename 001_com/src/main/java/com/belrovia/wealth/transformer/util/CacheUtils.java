package com.belrovia.wealth.transformer.util;

/**
 * Cache keys of the transformer's stored templates.
 */
public class CacheUtils {
    /** The key of one user's entry: "key_userId" (the plain key without a user). */
    public static String compoundUserKey(String key, String userId) {
        if (userId == null || userId.length() == 0) {
            return key;
        }
        return key + "_" + userId;
    }
}
