/*
 * Back tap handler: when the activity's returnHome value equals "YES" ignoring case, the home page
 * is opened; any other value just finishes the activity.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

import com.alipay.mobile.common.utils.StringUtils;

final class BackClickListener implements View.OnClickListener {
    final BillListActivity activity;

    BackClickListener(BillListActivity aActivity) {
        this.activity = aActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (StringUtils.equalsIgnoreCase(this.activity.returnHome, "YES")) {
            this.activity.openHomePage();
        } else {
            this.activity.finish();
        }
    }
}
