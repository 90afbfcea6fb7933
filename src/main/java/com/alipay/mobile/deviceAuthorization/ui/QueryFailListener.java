package com.alipay.mobile.deviceAuthorization.ui;

import android.content.DialogInterface;

/** The failed query's dialog: confirming it closes the page, which has nothing to show. */
final class QueryFailListener implements DialogInterface.OnClickListener {
    final OtpInsideManageActivity activity;

    QueryFailListener(OtpInsideManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
