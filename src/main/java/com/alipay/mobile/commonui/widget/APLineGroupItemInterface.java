package com.alipay.mobile.commonui.widget;

/** A row of a line group: told its look and where it stands in the group (first, middle, last). */
public interface APLineGroupItemInterface {
    void setVisualStyle(int style);

    void setItemPositionStyle(int style);
}
