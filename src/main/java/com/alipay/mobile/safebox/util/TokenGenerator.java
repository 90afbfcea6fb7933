package com.alipay.mobile.safebox.util;

import java.util.UUID;

/**
 * Makes the edit token a record carries when it is saved, so the server can tell one edit
 * session from another. A new token is made when an edit starts and after each save.
 */
public final class TokenGenerator {

    private TokenGenerator() {
    }

    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
