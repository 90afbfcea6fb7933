/*
 * Item click handler for the float menu that GroupFundManagerActivity builds: it hides the menu on
 * any click and handles only position 0.
 */
package com.alipay.mobile.contactsapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.mobile.antui.dialog.AUFloatMenu;

final class GroupFundAdapterClickListener implements AdapterView.OnItemClickListener {
    final GroupFundManagerActivity activity;

    GroupFundAdapterClickListener(GroupFundManagerActivity activity, AUFloatMenu menu) {
        this.activity = activity;
        this.menu = menu;
    }
    final AUFloatMenu menu;

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        menu.hideDrop();
        // Position 0 is the single item the activity adds; it opens CreateFundsGroupActivity with
        // the group id and action type Fund_Edit_Entry. Other positions only close the menu.
        if(i==0) { //修改入群规则
            Bundle data = new Bundle();
            data.putString("group_id",activity.groupId);
            data.putString("actionType","Fund_Edit_Entry");
            Intent intent = new Intent(activity.context, CreateFundsGroupActivity.class);
            intent.putExtras(data);
            activity.mApp.getMicroApplicationContext().startActivity(activity.mApp, intent);
        }
    }
}
