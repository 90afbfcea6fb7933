/*
 * Builds a pop-menu item titled with name that carries a one-entry map from name to value, and
 * inserts it at the head of the page's menuItems; nothing is added when either string is empty.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;

import java.util.HashMap;

/**
 * Adds a menu item at the top of the page's pop menu.
 */
final class AddPopMenuItemRunnable implements Runnable {
    final String value;
    final String name;
    final BarcodeFragmentPage page;

    AddPopMenuItemRunnable(BarcodeFragmentPage page, String name, String value) {
        this.page = page;
        this.name = name;
        this.value = value;
    }

    public final void run() {
        if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(value)) {
            PopMenuItem popupItem = new PopMenuItem(name, null);
            HashMap<String, String> externParams = new HashMap<>();
            externParams.put(name, value);
            popupItem.setExternParam(externParams);
            // Index 0 puts the newest item first, so each run pushes earlier items down by one
            // place.
            page.menuItems.add(0, popupItem);
        }
    }
}
