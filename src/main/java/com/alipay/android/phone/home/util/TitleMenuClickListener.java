package com.alipay.android.phone.home.util;

import com.alipay.android.launcher.TitleMenuItem;
import com.alipay.mobile.commonui.widget.APPopMenu;

import java.util.List;

/**
 * Runs the title menu item of the clicked row of the home title's pop menu (the rows are in the
 * items' order).
 */
public class TitleMenuClickListener implements APPopMenu.OnItemClickListener {
    private final List<TitleMenuItem> titleMenuItems;

    public TitleMenuClickListener(List<TitleMenuItem> titleMenuItems) {
        this.titleMenuItems = titleMenuItems;
    }

    @Override
    public void onItemClick(int index) {
        if (titleMenuItems != null && index >= 0 && index < titleMenuItems.size()) {
            titleMenuItems.get(index).onClick();
        }
    }
}
