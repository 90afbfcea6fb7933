package com.alipay.android.phone.discovery.o2ohome.koubei.model;

public class ScrollerPosition {
    public int mOffset;
    public int mPosition;
}
