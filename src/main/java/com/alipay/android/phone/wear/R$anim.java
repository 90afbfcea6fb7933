/*
 * Holds one int constant, tips, under the anim group of names.
 */
package com.alipay.android.phone.wear;

public final class R$anim {
    public static final int tips = 1040449536;
}
