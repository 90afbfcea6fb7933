/*
 * Holds the integer resource id of one layout; the constructor's guarded branch never runs.
 */
package com.alipay.android.phone.falcon.falconarkit;

import com.alipay.android.hackbyte.ClassVerifier;

public final class R$layout {
    public static final int my_layout=0x4f020000;

    public R$layout() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
