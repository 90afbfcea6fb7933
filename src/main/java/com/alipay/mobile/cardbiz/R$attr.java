/*
 * Resource attribute holder with only a no-argument constructor.
 */
package com.alipay.mobile.cardbiz;

import com.alipay.android.hackbyte.ClassVerifier;

public final class R$attr {
    public R$attr() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }

    }
}
