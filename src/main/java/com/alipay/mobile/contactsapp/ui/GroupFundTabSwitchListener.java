/*
 * Tab click handler for GroupFundManagerActivity: it moves the switch tab's indicator to the
 * clicked index and shows the matching fragment, 0 for pay and 1 for income.
 */
package com.alipay.mobile.contactsapp.ui;

import android.view.View;

import com.alipay.mobile.commonui.widget.APSwitchTab;

final class GroupFundTabSwitchListener
    implements APSwitchTab.TabSwitchListener
{
    final GroupFundManagerActivity activity;

    GroupFundTabSwitchListener(GroupFundManagerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onTabClick(int i, View view)
    {
        activity.tabSwitch.selectTabAndAdjustLine(i);
        activity.showFragment(i);
    }
}
