package com.alipay.android.phone.o2o.lifecircle.themedetail.block;

/**
 * Tells the theme detail page that the user switched to another tab.
 */
public class DetailTabSwitchMessage {
    public DetailTabModel.TabItem item;
}
