/*
 * Exposes one raw resource id, assigned in a static initializer.
 */
package com.alipay.mobile.openplatformadapter;

public final class R$raw {
    public static final int language;

    static {
        language = 1795358720;
    }
}
