package com.alipay.android.phone.wallet.redenvelope.newyearstatic;

import com.alipay.android.hackbyte.ClassVerifier;

public final class R
{
    public R() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
