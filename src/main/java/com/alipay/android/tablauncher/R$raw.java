/*
 * Integer identifier for the single raw resource, widgetgroups.
 */
package com.alipay.android.tablauncher;

public final class R$raw {
    public static final int widgetgroups = 604372992;
}
