package com.alipay.mobile.emotion.model;

public class PanelInfo {
    public int mGridViewColumnHeight;
    public int mGridViewColumnWidth;
    public int mGridViewNumColumns;
}
