/*
 * Toggles the detail screen's pop-up menu from the title bar button. A click while the menu shows
 * dismisses it; otherwise the menu is filled from menuList and dropped down at the right of the
 * button.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import android.view.View;

final class LocationMenuClickListener implements View.OnClickListener {
    final LocationDetailActivity activity;

    LocationMenuClickListener(LocationDetailActivity locationDetailActivity) {
        this.activity = locationDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.popMenu.getPopWindow().isShowing()) {
            this.activity.popMenu.dismiss();
            return;
        }
        // The data is set again on every open, so changes to menuList appear the next time the
        // menu is shown.
        this.activity.popMenu.setData(this.activity.menuList);
        this.activity.popMenu.showAsDropDownRight(this.activity.titleBar.getGenericButton());
    }
}
