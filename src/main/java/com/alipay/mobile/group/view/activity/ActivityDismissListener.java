/*
 * Clears the activity's dialogShowing flag whenever the dialog it listens to is dismissed, so the
 * activity can track that no dialog is open.
 */
package com.alipay.mobile.group.view.activity;

import android.content.DialogInterface;

final class ActivityDismissListener implements DialogInterface.OnDismissListener {
    final GroupFeedDetailActivity activity;

    ActivityDismissListener(GroupFeedDetailActivity paramGroupFeedDetailActivity) {
        this.activity = paramGroupFeedDetailActivity;
    }

    public final void onDismiss(DialogInterface dialog) {
        this.activity.dialogShowing = false;
    }
}
