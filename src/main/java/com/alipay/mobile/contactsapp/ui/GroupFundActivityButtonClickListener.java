/*
 * Click handler for the title bar's right button in GroupFundManagerActivity: it drops down the
 * given AUFloatMenu with the given item list, anchored to that button's icon view.
 */
package com.alipay.mobile.contactsapp.ui;

import android.view.View;

import com.alipay.mobile.antui.dialog.AUFloatMenu;

import java.util.ArrayList;

final class GroupFundActivityButtonClickListener implements android.view.View.OnClickListener {
    final GroupFundManagerActivity activity;

    GroupFundActivityButtonClickListener(GroupFundManagerActivity activity, AUFloatMenu menu, ArrayList list) {
        this.activity = activity;
        this.menu = menu;
        this.list = list;
    }
    final AUFloatMenu menu;
    final ArrayList list;

    @Override
    public final void onClick(View view) {
        menu.showDrop(activity.titleBar.getRightButtonIconView(), list);
    }
}
