package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.view.View;

/** The title bar's back button leaves the backlog page. */
final class BackButtonListener implements View.OnClickListener {
    final BacklogActivity activity;

    BackButtonListener(BacklogActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
