/*
 * Holds one integer resource identifier for an animation as a constant that callers use by name.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic;

import com.alipay.android.hackbyte.ClassVerifier;

public final class R$anim
{
    public static final int dialog_exit_anim = 1443102720;

    public R$anim()
    {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
