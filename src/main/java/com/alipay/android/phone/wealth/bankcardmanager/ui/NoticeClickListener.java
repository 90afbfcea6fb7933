package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.app.Activity;
import android.view.View;

import com.alipay.android.phone.wealth.bankcardmanager.util.BankCardUtil;

/** An info button of the add-card pages: it shows its title and text in a notice dialog. */
final class NoticeClickListener implements View.OnClickListener {
    final Activity activity;
    final int title;
    final int message;

    NoticeClickListener(Activity activity, int title, int message) {
        this.activity = activity;
        this.title = title;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        BankCardUtil.showNoticeDialog(activity, activity.getString(title), activity.getString(message));
    }
}
