package com.alipay.android.phone.discovery.o2ohome.lorrezo.model;

public class ScrollerPosition {
    public String mLabelId;
    public int mOffset;
    public int mPosition;
}
