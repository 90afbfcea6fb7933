/*
 * Token categories, each tied to a fixed integer code: Base is 100, and the others run from 1000
 * to 1003.
 */
package com.alipay.android.phone.mobilesearch;

public enum TokenType {
    Base(100),
    Pinyin(1000),
    Message(1001),
    Text(1002),
    Phone(1003);
    
    private int code;

    private TokenType(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }
}
