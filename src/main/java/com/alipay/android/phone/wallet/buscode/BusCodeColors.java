/*
 * Exposes the bus-code theme colour as an int parsed once from its hex string.
 */
package com.alipay.android.phone.wallet.buscode;

import android.graphics.Color;

public interface BusCodeColors {
    public static final int themeColor = Color.parseColor("#108ee9");
}
