package com.alipay.mobile.bill.list.ui.widget;

import android.view.View;

import com.alipay.mobile.antui.bar.AUTabBarItem;

/**
 * A tab of the bill main list's tab bar: a tap selects it (alone) and tells the bar's listener
 * the tab's model index.
 */
final class TabItemClickListener implements View.OnClickListener {
    final MainListTabControl control;
    final int index;
    final AUTabBarItem item;

    TabItemClickListener(MainListTabControl control, int index, AUTabBarItem item) {
        this.control = control;
        this.index = index;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        control.setTabBarItemSelected(control.indexOfChild(item), true);
        if (control.tabClickListener != null) {
            control.tabClickListener.onTabSelected(index);
        }
    }
}
