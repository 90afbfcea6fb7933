/*
 * Switch listener for the hide-real-name row: stores the toggle state in the activity's
 * hideRealName, which sendVerify sends negated as showRealName.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui;

import android.view.View;

import com.alipay.mobile.commonui.widget.APAbsTableView;

public class FriendVerifyActivityHideNameListener implements APAbsTableView.OnSwitchListener {
    final FriendVerifyActivity activity;

    FriendVerifyActivityHideNameListener(FriendVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchListener(boolean isOn, View switchView) {
        this.activity.hideRealName = isOn;
    }
}
