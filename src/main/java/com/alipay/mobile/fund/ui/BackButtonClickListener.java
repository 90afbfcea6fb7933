package com.alipay.mobile.fund.ui;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back button of a fund page: leaves the page as the back key does.
 */
final class BackButtonClickListener implements View.OnClickListener {
    final Activity activity;

    BackButtonClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
