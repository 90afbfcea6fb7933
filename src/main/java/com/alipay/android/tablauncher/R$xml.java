/*
 * Integer identifier for the single XML resource, named shape.
 */
package com.alipay.android.tablauncher;

public final class R$xml {
    public static final int shape = 604307456;
}
