/*
 * Handles a tap on a top-level menu. A menu with sub-menus opens them in a pop-up anchored to its
 * text view. A menu with a null or empty sub-menu list is passed to the activity as a direct menu
 * click.
 */
package com.alipay.mobile.group.view.activity;

import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobilecommunity.common.service.rpc.model.COMMenu;

final class TopMenuClickListener implements View.OnClickListener {
    final GroupHomeActivity activity;
    final COMMenu menu;
    final APTextView textView;

    TopMenuClickListener(GroupHomeActivity groupHomeActivity, COMMenu menu, APTextView textView) {
        this.activity = groupHomeActivity;
        this.menu = menu;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        if (this.menu.sonMenus != null && !this.menu.sonMenus.isEmpty()) {
            // More than five sub-menus are cut to the first five and the cut list is stored back
            // into the menu, so later taps also see five; for example, seven entries become those
            // at indices 0 to 4.
            if (this.menu.sonMenus.size() > 5) {
                this.menu.sonMenus = this.menu.sonMenus.subList(0, 5);
                LoggerFactory.getTraceLogger().warn("GroupHomeActivity", "二级菜单超过5个， 只展示前5个");
            }
            this.activity.showSubMenus(this.textView, this.menu.sonMenus);
            return;
        }
        this.activity.onMenuClicked(this.menu);
    }
}
