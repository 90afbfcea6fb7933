/*
 * Two dimension resource identifiers.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic;

import com.alipay.android.hackbyte.ClassVerifier;

public final class R$dimen
{
    public static final int def_text_size;
    public static final int panel_padding;

    /**
     * These are assigned in a static block rather than in the declaration, so they are not
     * compile-time constants and callers read them at run time.
     */
    static
    {
        def_text_size = 1443299328;
        panel_padding = 1443299329;
    }

    public R$dimen()
    {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
