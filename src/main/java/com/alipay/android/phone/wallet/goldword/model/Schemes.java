package com.alipay.android.phone.wallet.goldword.model;

/**
 * Marks the pages reached by the gold word schemes.
 */
public interface Schemes {
}
