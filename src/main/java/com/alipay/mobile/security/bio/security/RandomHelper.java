package com.alipay.mobile.security.bio.security;

import java.security.SecureRandom;

/** Random keys for the bio uploads. */
public class RandomHelper {

    public static byte[] random(int length) {
        byte[] bytes = new byte[length];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }
}
