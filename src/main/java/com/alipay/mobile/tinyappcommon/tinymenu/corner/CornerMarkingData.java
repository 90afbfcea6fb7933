package com.alipay.mobile.tinyappcommon.tinymenu.corner;

/** A corner mark shown on the menu entry (and title bar button) with the same mid. */
public class CornerMarkingData {
    public String mid;
}
