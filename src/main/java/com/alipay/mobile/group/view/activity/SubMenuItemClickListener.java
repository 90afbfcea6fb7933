/*
 * Handles taps in the pop-up of second-level menu items. It hides the pop-up, then passes the menu
 * at the tapped index to the activity. The index must be valid for the list given at construction,
 * and that list must hold COMMenu entries for the cast to succeed.
 */
package com.alipay.mobile.group.view.activity;

import com.alipay.mobile.beehive.template.view.MessagePopMenu;
import com.alipay.mobilecommunity.common.service.rpc.model.COMMenu;

import java.util.List;

final class SubMenuItemClickListener implements MessagePopMenu.OnMessageItemClickListener {
    final GroupHomeActivity activity;
    final List menuList;
    final MessagePopMenu menu;

    SubMenuItemClickListener(GroupHomeActivity groupHomeActivity, MessagePopMenu messagePopMenu, List list) {
        this.activity = groupHomeActivity;
        this.menu = messagePopMenu;
        this.menuList = list;
    }

    @Override
    public final void onItemClick(int i) {
        String.valueOf(i);
        this.menu.hideDrop();
        this.activity.onMenuClicked((COMMenu) this.menuList.get(i));
    }

    @Override
    public final void onItemOptionsClick(int i, int i2) {
    }
}
