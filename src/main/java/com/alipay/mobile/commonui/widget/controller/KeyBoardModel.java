package com.alipay.mobile.commonui.widget.controller;

/**
 * One key of a number keyboard: a digit key (its digit) or the delete key.
 */
public class KeyBoardModel {
    public static final int TYPE_NUMBER = 0;
    public static final int TYPE_DELETE = 1;

    public final int type;
    public final String value;

    public KeyBoardModel(int type, String value) {
        this.type = type;
        this.value = value;
    }
}
