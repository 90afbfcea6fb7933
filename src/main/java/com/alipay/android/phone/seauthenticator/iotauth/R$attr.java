/*
 * Final class with no fields; its constructor leaves no lasting effect.
 */
package com.alipay.android.phone.seauthenticator.iotauth;

import com.alipay.android.hackbyte.ClassVerifier;

public final class R$attr {
    public R$attr() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
