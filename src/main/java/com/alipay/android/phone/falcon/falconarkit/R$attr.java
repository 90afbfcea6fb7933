/*
 * Empty attribute resource holder whose constructor has no runtime effect.
 */
package com.alipay.android.phone.falcon.falconarkit;

import com.alipay.android.hackbyte.ClassVerifier;

public final class R$attr {

    public R$attr() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
