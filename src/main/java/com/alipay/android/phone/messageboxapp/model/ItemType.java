/*
 * Four kinds of list entry, each carrying a fixed integer code from zero to three.
 */
package com.alipay.android.phone.messageboxapp.model;

public enum ItemType {
    Data(0),
    Section(1),
    Entrance(2),
    Empty(3);
    
    private int code;

    ItemType(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }
}
