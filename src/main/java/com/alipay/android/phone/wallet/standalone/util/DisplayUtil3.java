package com.alipay.android.phone.wallet.standalone.util;

import android.content.Context;

/** Density-independent sizes to pixels. */
public final class DisplayUtil3 {

    private DisplayUtil3() {
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
