/*
 * Two string resource identifiers. change_amount is a compile-time constant.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic;

import com.alipay.android.hackbyte.ClassVerifier;

public final class R$string
{
    public static final int change_amount = 1443168257;
    public static final int money_amount;

    /**
     * money_amount is assigned here rather than in its declaration, so callers read it at run time
     * instead of inlining it.
     */
    static
    {
        money_amount = 1443168256;
    }

    public R$string()
    {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
