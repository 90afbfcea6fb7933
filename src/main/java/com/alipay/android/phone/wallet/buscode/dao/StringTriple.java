/*
 * Holds three strings. The constructor sets them together, and they stay public and mutable
 * afterwards.
 */
package com.alipay.android.phone.wallet.buscode.dao;

public final class StringTriple {

    public String first;
    public String second;
    public String third;

    public StringTriple(String first, String second, String third) {
        this.first  = first;
        this.second = second;
        this.third  = third;
    }
}
